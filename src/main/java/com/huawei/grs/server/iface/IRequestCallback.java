package com.huawei.grs.server.iface;

/**
 * Answer of a request to the route service.
 *
 * @param <T> the answer's type
 */
public interface IRequestCallback<T> {
    /**
     * The request ended.
     *
     * @param response the answer, null when the service gave none
     */
    void onRequestResponse(T response);
}
