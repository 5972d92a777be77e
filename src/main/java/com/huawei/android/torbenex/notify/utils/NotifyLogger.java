package com.huawei.android.torbenex.notify.utils;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * The log of the notify rules.
 */
public final class NotifyLogger {
    private static final String TAG = "NOTI_OUC";

    private NotifyLogger() {
    }

    /**
     * Logs a detail.
     *
     * @param message the detail
     */
    public static void logVerbose(String message) {
        TorbeNexLog.verbose(TAG, message);
    }
}
