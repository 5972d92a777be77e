package com.huawei.grs.logic;

import java.util.Map;

/**
 * Answer of a query for the addresses of a service.
 */
public interface IQueryUrlsCallBack {
    /**
     * Success.
     *
     * @param urls the addresses by key
     */
    void onCallBackSuccess(Map<String, String> urls);

    /**
     * Failure.
     *
     * @param code why there are none
     */
    void onCallBackFail(int code);
}
