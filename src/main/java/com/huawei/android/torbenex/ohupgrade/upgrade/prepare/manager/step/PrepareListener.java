package com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.step;

/**
 * Hears the preparation of the OpenHarmony upgrade; called on a background thread.
 */
public interface PrepareListener {
    /**
     * The preparation is done.
     */
    void onFinish();

    /**
     * The preparation failed.
     *
     * @param errMsg the steps that failed
     */
    void onError(String errMsg);

    /**
     * The preparation goes on.
     *
     * @param progress percent
     */
    void onProgress(int progress);
}
