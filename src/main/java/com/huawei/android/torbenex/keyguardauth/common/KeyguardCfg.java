package com.huawei.android.torbenex.keyguardauth.common;

import android.util.Log;

/**
 * Configuration of the keyguard check.
 */
public class KeyguardCfg {
    private static final String TAG = "KeyguardAuth";

    private KeyguardCfg() {
    }

    /**
     * Whether debug logs are on (log tag "KeyguardAuth" at DEBUG).
     *
     * @return true for debug logs
     */
    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }
}
