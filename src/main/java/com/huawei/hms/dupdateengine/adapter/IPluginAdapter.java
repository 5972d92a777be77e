package com.huawei.hms.dupdateengine.adapter;

/**
 * plugin adapter base class.
 */
public interface IPluginAdapter {
    /**
     * check and init schedule job.
     */
    void checkAndInitScheduleJob();
}
