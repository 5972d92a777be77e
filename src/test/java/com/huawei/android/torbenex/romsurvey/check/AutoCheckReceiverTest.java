/*
 * Turns the survey clock on by broadcasting android.action.access with starttest set, then checks
 * how time-change broadcasts move the stored start time.
 */
package com.huawei.android.torbenex.romsurvey.check;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.huawei.android.torbenex.romsurvey.RomSurveyInterface;
import com.huawei.android.torbenex.romsurvey.datasource.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The survey clock of AutoCheckReceiver, turned on through its test hook.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoCheckReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SharedPreferencesUtil.init(app);
        // Every test starts from this broadcast, so the receiver's test mode is on before any time
        // change is sent.
        send(new Intent("android.action.access").putExtra("starttest", true));
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTimeChangeRestartsTheClockAtMostTwice() {
        // Each pass resets the start time to 1000 and sends a time change. The start time moves
        // past 1000 on changes 1 and 2 and stays at 1000 on change 3.
        for (int change = 1; change <= 3; change++) {
            RomSurveyInterface.setRomSurveyStartTime(app, 1000L);
            send(new Intent(Intent.ACTION_TIME_CHANGED));
            assertEquals(change <= 2, RomSurveyInterface.getRomSurveyStartTime(app) > 1000L);
        }
    }
}
