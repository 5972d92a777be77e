package com.huawei.grs.logic;

/**
 * Answer of a query for one address of a service.
 */
public interface IQueryUrlInfoCallBack {
    /**
     * Success.
     *
     * @param url the address
     */
    void onCallBackSuccess(String url);

    /**
     * Failure.
     *
     * @param code why there is none
     */
    void onCallBackFail(int code);
}
