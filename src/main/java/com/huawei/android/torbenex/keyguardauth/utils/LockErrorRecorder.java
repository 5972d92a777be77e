/*
 * Records, per lock error type, a timestamp in private shared preferences that only moves forward
 * once more than a day has passed since it was last stored. recordError drops unknown types on the
 * caller's thread, then posts a task to the background handler that reads the stored time and
 * replaces it, so errors within that day keep the earlier time.
 */
package com.huawei.android.torbenex.keyguardauth.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.torbenex.keyguardauth.handler.KeyguardExecutor;

/**
 * Class for recording the time of the last error by type.
 */
public class LockErrorRecorder {
    public static final int TYPE_PASSWORD_ERROR = 1;
    public static final int TYPE_PATTERN_ERROR = 2;
    public static final int TYPE_FINGERPRINT_ERROR = 3;
    private static final String PREFS_NAME = "lock_error_preferences";
    private static final String KEY_PREFIX = "error_type_";
    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    private LockErrorRecorder() {
    }

    /**
     * Record error type and time of error. If existing time old of 24h, update it with now time.
     * @param context application context
     * @param type error type
     */
    public static void recordError(Context context, int type) {
        if (type != TYPE_PASSWORD_ERROR && type != TYPE_PATTERN_ERROR && type != TYPE_FINGERPRINT_ERROR) {
            return;
        }

        // The preference read and write run later on the background handler, so the caller returns
        // before anything is stored.
        KeyguardExecutor.getBackgroundHandler().post(new ErrorRecordTask(context, type));
    }

    private static class ErrorRecordTask implements Runnable {
        private Context context;
        private int errorType;

        ErrorRecordTask(Context context, int errorType) {
            this.context = context;
            this.errorType = errorType;
        }

        @Override
        public void run() {
            if (context == null) {
                return;
            }

            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            long currentTime = System.currentTimeMillis();
            // A missing key reads as 0, so the first error of a type is always stored.
            long lastRecordTime = prefs.getLong(KEY_PREFIX + errorType, 0);
            // Strict comparison: an error exactly 86,400,000 ms after the stored time does not
            // replace it; one millisecond later does.
            if (currentTime > lastRecordTime + ONE_DAY_MILLIS) {
                context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putLong(KEY_PREFIX + errorType, currentTime).apply();
            }
        }
    }
}
