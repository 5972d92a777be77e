/*
 * Checks the survey reminder end to end: broadcasts reach AutoCheckReceiver, which passes them to
 * RomSurveyReceiver, and the test reads the stored start time, the survey flag and notification id
 * 1. setUp gives the survey's content provider this app as its caller and turns the survey on
 * through the system property and the flag. Tests move the stored start time back by hand to cross
 * the one-week mark, then check what the notification opens, what clearing it does, and what
 * network, build property and time changes hold back.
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
import android.app.PendingIntent;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.huawei.android.torbenex.romsurvey.RomSurveyInterface;
import com.huawei.android.torbenex.romsurvey.SelectCountryActivity;
import com.huawei.android.torbenex.romsurvey.SurveyDeclareActivity;
import com.huawei.android.torbenex.romsurvey.config.SurveyUtil;
import com.huawei.android.torbenex.romsurvey.datasource.RomSurveyDbHelper;
import com.huawei.android.torbenex.romsurvey.datasource.RomSurveyStore;
import com.huawei.android.torbenex.romsurvey.datasource.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The survey reminder, as AutoCheckReceiver hands the broadcasts to RomSurveyReceiver (the survey turned on through
 * RomSurveyInterface): the clock starts on the first connection, the notification comes a week later.
 */
@RunWith(RobolectricTestRunner.class)
public class RomSurveyReceiverTest {
    /**
     * One day in milliseconds, 86,400,000; 8 * DAY puts the clock past the week, 6 * DAY short of
     * it.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SharedPreferencesUtil.init(app);
        // the OS names the app as the caller of its own provider
        try (ContentProviderClient client = app.getContentResolver()
                .acquireContentProviderClient(RomSurveyDbHelper.AUTHORITY)) {
            shadowOf(client.getLocalContentProvider()).setCallingPackage(app.getPackageName());
        }
        ShadowSystemProperties.override(SurveyUtil.PROP_ROM_SURVEY, "true");
        RomSurveyInterface.setRomSurveyFlag(app, true);
    }

    /**
     * Sends the action, idles the main looper so receivers finish, and returns notification id 1,
     * or null if none was posted.
     */
    private Notification receive(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
    }

    /**
     * Class name of the component the notification's content intent would start.
     */
    private static String opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void clockStartsOnConnectionAndAWeekLaterOneReminderOpensTheCountryScreenAndClearingItClosesTheSurvey()
            throws PendingIntent.CanceledException {
        // The first connection only starts the clock: no notification, a start time within the
        // last day, and the flag still on.
        assertNull(receive("android.net.conn.CONNECTIVITY_CHANGE"));
        long start = RomSurveyStore.readStartTime(app);
        assertTrue(start > System.currentTimeMillis() - DAY);
        assertTrue(RomSurveyStore.readRomSurveyFlag(app));

        // Backdating the start by 8 days crosses the week, so the next broadcast, here airplane
        // mode, posts exactly one notification on channel RomSurvey_Low.
        RomSurveyStore.writeStartTime(app, start - 8 * DAY);
        Notification notification = receive("android.intent.action.AIRPLANE_MODE");

        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
        assertEquals("RomSurvey_Low", notification.getChannelId());
        // Sending the content intent opens SelectCountryActivity and clears the stored survey
        // flag.
        notification.contentIntent.send();
        assertEquals(SelectCountryActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(RomSurveyStore.readRomSurveyFlag(app));

        // The delete intent is sent by hand after the cancel, as when the user clears the
        // notification. After it the flag is off and a later connection posts nothing.
        app.getSystemService(NotificationManager.class).cancel(1);
        notification.deleteIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RomSurveyInterface.getRomSurveyFlag(app));
        assertNull(receive("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Test
    public void reminderWaitsAFullWeekAndNeedsTheNetworkAndASurveyBuild() {
        // Six days is too soon. Eight days with no network posts nothing. Network back but the
        // build property "false" still posts nothing and leaves the flag on.
        receive("android.net.conn.CONNECTIVITY_CHANGE");
        RomSurveyStore.writeStartTime(app, System.currentTimeMillis() - 6 * DAY);
        assertNull(receive("android.net.conn.CONNECTIVITY_CHANGE"));

        RomSurveyStore.writeStartTime(app, System.currentTimeMillis() - 8 * DAY);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(receive("android.net.conn.CONNECTIVITY_CHANGE"));

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                app.getSystemService(ConnectivityManager.class).getNetworkInfo(ConnectivityManager.TYPE_WIFI));
        ShadowSystemProperties.override(SurveyUtil.PROP_ROM_SURVEY, "false");
        assertNull(receive("android.net.conn.CONNECTIVITY_CHANGE"));
        assertTrue(RomSurveyStore.readRomSurveyFlag(app));
    }

    @Test
    public void theFirstTwoTimeChangesRestartTheReminderClock() {
        // A time change after 8 days restarts the clock, so the next connection posts nothing. The
        // second change restarts it again; after it the start is moved back 7 days plus 1 ms. The
        // third change leaves the clock running, so the next connection posts the reminder.
        receive("android.net.conn.CONNECTIVITY_CHANGE");
        RomSurveyStore.writeStartTime(app, System.currentTimeMillis() - 8 * DAY);
        receive(Intent.ACTION_TIME_CHANGED);
        assertNull(receive("android.net.conn.CONNECTIVITY_CHANGE"));

        receive(Intent.ACTION_TIME_CHANGED);
        // a week after the second time change; the third leaves the clock running
        RomSurveyStore.writeStartTime(app, RomSurveyStore.readStartTime(app) - 7 * DAY - 1);
        receive(Intent.ACTION_TIME_CHANGED);
        receive("android.net.conn.CONNECTIVITY_CHANGE");
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
    }

    @Test
    public void onAChinaDeviceTheNotificationOpensTheDeclaration() {
        // With ro.config.hw_optb overridden to the value shown, the reminder opens
        // SurveyDeclareActivity instead of the country screen.
        ShadowSystemProperties.override("ro.config.hw_optb", "156");
        receive("android.net.conn.CONNECTIVITY_CHANGE");
        RomSurveyStore.writeStartTime(app, System.currentTimeMillis() - 8 * DAY);

        assertEquals(SurveyDeclareActivity.class.getName(), opens(receive("android.net.conn.CONNECTIVITY_CHANGE")));
    }
}
