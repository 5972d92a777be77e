package com.huawei.android.torbenex.util.forcible;

/**
 * Hears how a forced firmware install goes.
 */
public interface InstallProgressListener {
    /**
     * Called when the install was handed over, or could not be.
     *
     * @param isStarted true if the install started
     */
    default void onInstallStarted(boolean isStarted) {
    }
}
