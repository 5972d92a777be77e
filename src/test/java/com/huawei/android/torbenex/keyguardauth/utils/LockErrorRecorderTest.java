/*
 * Checks that recording a lock error keeps at most one time stamp a type a day in
 * lock_error_preferences, under the key error_type_ plus the type. Each record drains the
 * background handler's looper before reading the stored value.
 */
package com.huawei.android.torbenex.keyguardauth.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.torbenex.keyguardauth.handler.KeyguardExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The error recorder keeps one time stamp a type a day.
 */
@RunWith(RobolectricTestRunner.class)
public class LockErrorRecorderTest {
    private static final long HOUR = 3600 * 1000L;

    private final Context context = RuntimeEnvironment.getApplication();

    private final SharedPreferences prefs = context.getSharedPreferences("lock_error_preferences",
        Context.MODE_PRIVATE);

    private long record(int type) {
        LockErrorRecorder.recordError(context, type);
        // The recorder's write is expected on the background handler, so its looper is idled
        // first; otherwise the read below could see the old value.
        shadowOf(KeyguardExecutor.getBackgroundHandler().getLooper()).idle();
        return prefs.getLong("error_type_" + type, 0);
    }

    @Test
    public void oneTimeStampATypeADay() {
        long first = record(LockErrorRecorder.TYPE_PATTERN_ERROR);
        assertTrue(first > 0);
        assertEquals(first, record(LockErrorRecorder.TYPE_PATTERN_ERROR));
        assertTrue(record(LockErrorRecorder.TYPE_PASSWORD_ERROR) >= first);
        // Type 7 gets no stamp here, so the read falls back to its default 0.
        assertEquals(0, record(7));

        // Backdating the pattern stamp by 25 hours puts it outside the 24-hour window, so the next
        // record must store a fresh stamp.
        long dayBefore = System.currentTimeMillis() - 25 * HOUR;
        prefs.edit().putLong("error_type_" + LockErrorRecorder.TYPE_PATTERN_ERROR, dayBefore).commit();
        assertTrue(record(LockErrorRecorder.TYPE_PATTERN_ERROR) > dayBefore + 24 * HOUR);
    }
}
