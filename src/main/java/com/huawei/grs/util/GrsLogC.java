package com.huawei.grs.util;

import android.util.Log;

/**
 * Log of the route client. A message marked sensitive (it holds addresses) is logged at debug level only.
 */
public final class GrsLogC {
    private static final String TAG = "GRS_SDK";

    private GrsLogC() {
    }

    public static void d(String msg, boolean isSensitive) {
        Log.d(TAG, msg);
    }

    public static void i(String msg, boolean isSensitive) {
        if (isSensitive) {
            Log.d(TAG, msg);
        } else {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg, boolean isSensitive) {
        if (isSensitive) {
            Log.d(TAG, msg);
        } else {
            Log.e(TAG, msg);
        }
    }

    public static void e(String msg, Exception exception, boolean isSensitive) {
        e(msg + exception.getClass().getSimpleName() + " " + exception.getMessage(), isSensitive);
    }
}
