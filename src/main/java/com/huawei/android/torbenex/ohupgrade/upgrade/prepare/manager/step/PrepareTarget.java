package com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.step;

import java.util.List;

/**
 * The preparation of the OpenHarmony upgrade.
 */
public interface PrepareTarget {
    /**
     * Deletes the files of an earlier preparation.
     *
     * @return true when none is left
     */
    boolean isPrepared();

    /**
     * How long the last preparation took.
     *
     * @return milliseconds
     */
    long getTimeout();

    /**
     * Keeps the apps that could not be prepared.
     *
     * @param failedApps their packages
     */
    void setFailedApps(List<String> failedApps);

    /**
     * Starts the preparation.
     *
     * @param callback gets its progress and result
     */
    void setListener(PrepareListener callback);

    /**
     * The apps that could not be prepared.
     *
     * @return their packages
     */
    List<String> getFailedApps();
}
