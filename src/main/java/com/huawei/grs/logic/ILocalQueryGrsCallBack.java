package com.huawei.grs.logic;

/**
 * Answer of the local routes.
 */
public interface ILocalQueryGrsCallBack {
    /**
     * Success.
     *
     * @param result the routes of every service as JSON: {service: {key: url}}
     */
    void onLocalQueryGrsSuccess(String result);

    /**
     * Failure.
     *
     * @param code -601 when there are no local routes
     */
    void onLocalQueryGrsFail(int code);
}
