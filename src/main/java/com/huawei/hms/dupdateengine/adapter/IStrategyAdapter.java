package com.huawei.hms.dupdateengine.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * policy classification class.
 */
public interface IStrategyAdapter {
    /**
     * cancelJob method, whether auto upgrades anyway.
     *
     * @param jobId def jobid
     */
    void cancelJob(int jobId);

    /**
     * check And Init Schedule Job.
     */
    void checkAndInitScheduleJob();

    /**
     * isJobExists.
     *
     * @param jobId def job id
     * @return isJobExists result
     */
    boolean isJobExists(int jobId);

    /**
     * setJob method.
     *
     * @param jobId def jobid
     * @param bundle def bundle
     */
    void setJob(int jobId, @NonNull Bundle bundle);

    /**
     * setRetryJob for retry upgrade.
     *
     * @param jobId def jobid
     * @param bundle def bundle
     */
    void setRetryJob(int jobId, @Nullable Bundle bundle);
}
