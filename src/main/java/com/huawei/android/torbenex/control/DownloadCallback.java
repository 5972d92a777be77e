package com.huawei.android.torbenex.control;

import com.huawei.torbenex.mvp.model.constant.ModelConstant.CheckScenario;
import com.huawei.torbenex.mvp.model.constant.ModelConstant.CheckStep;

/**
 * Learns how a COTA download that a screen asked for goes.
 */
public abstract class DownloadCallback {
    /**
     * A check stopped the download or paused it.
     *
     * @param step the check
     * @param scenario what asked for the download
     */
    public abstract void onStepChanged(CheckStep step, CheckScenario scenario);

    /**
     * The download runs.
     *
     * @param scenario what asked for it
     */
    public abstract void onComplete(CheckScenario scenario);

    /**
     * The download failed.
     *
     * @param failType the status of its downloads row
     */
    public abstract void onFailType(int failType);

    /**
     * The download has gone on.
     *
     * @param progress the progress in percent
     */
    public abstract void onProgress(int progress);
}
