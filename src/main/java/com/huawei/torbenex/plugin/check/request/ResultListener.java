package com.huawei.torbenex.plugin.check.request;

public interface ResultListener {

    /**
     * 获取到检查结果后回调
     *
     * @param checkType  检查类型
     * @param statusCode 结果状态
     * @param result     检查结果
     */
    void onResult(int checkType, int statusCode, Object result);
}
