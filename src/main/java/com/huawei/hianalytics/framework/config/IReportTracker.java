package com.huawei.hianalytics.framework.config;

/**
 * Told how a report of stored events ended.
 */
public interface IReportTracker {
    /**
     * The events were sent and removed from the store.
     *
     * @param type the report type
     */
    void onReportSuccess(String type);

    /**
     * The collector refused the events or gave no answer; they stay stored.
     *
     * @param type the report type
     */
    void onReportFailure(String type);
}
