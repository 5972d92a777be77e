/*
 * Exercises AutoCheckReceiver by sending broadcasts through the application and idling the main
 * looper so the receiver runs before each assertion. setUp sends the access intent with the
 * starttest extra, which turns the survey flag on. send returns notification id 1 if the receiver
 * posted one. One test backdates the stored start time by eight days to get the notification and
 * then follows its content and delete intents; the other shows that a time change resets the start
 * time only on the first two changes.
 */
package com.huawei.android.torbenex.romsurvey.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.huawei.android.torbenex.romsurvey.RomSurveyInterface;
import com.huawei.android.torbenex.romsurvey.SurveyDeclareActivity;
import com.huawei.android.torbenex.romsurvey.datasource.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older survey reminder of AutoCheckReceiver, turned on through its test hook.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoCheckReceiverTest {
    /**
     * One day in milliseconds; the tests shift the start time by multiples of it.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SharedPreferencesUtil.init(app);
        send(new Intent("android.action.access").putExtra("starttest", true));
    }

    private Notification send(Intent intent) {
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery; idling the main looper is what runs onReceive.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
    }

    @Test
    public void aWeekAfterTheStartTheNotificationOpensTheDeclarationAndClearingItClosesTheSurvey() {
        assertTrue(RomSurveyInterface.getRomSurveyFlag(app));
        // Right after the start, a connectivity change posts nothing because a week has not
        // passed.
        assertNull(send(new Intent("android.net.conn.CONNECTIVITY_CHANGE")));

        RomSurveyInterface.setRomSurveyStartTime(app, System.currentTimeMillis() - 8 * DAY);
        Notification notification = send(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));

        assertEquals(SurveyDeclareActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Posting the notification itself clears the flag.
        assertFalse(RomSurveyInterface.getRomSurveyFlag(app));
        // The flag is set again by hand so that replaying the delete intent can show that it
        // clears the flag as well.
        RomSurveyInterface.setRomSurveyFlag(app, true);
        send(shadowOf(notification.deleteIntent).getSavedIntent());
        assertFalse(RomSurveyInterface.getRomSurveyFlag(app));
    }

    @Test
    public void aTimeChangeRestartsTheClockAtMostTwice() {
        for (int change = 1; change <= 3; change++) {
            // 1000 ms is far in the past, so a reset shows as a start time greater than 1000.
            RomSurveyInterface.setRomSurveyStartTime(app, 1000L);
            send(new Intent(Intent.ACTION_TIME_CHANGED));
            // Changes 1 and 2 reset the start time; on change 3 it stays at 1000.
            assertEquals(change <= 2, RomSurveyInterface.getRomSurveyStartTime(app) > 1000L);
        }
    }
}
