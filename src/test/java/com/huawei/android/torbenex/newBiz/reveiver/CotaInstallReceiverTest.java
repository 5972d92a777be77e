/*
 * Sends broadcasts straight to CotaInstallReceiver after the fixture has kept the version 41001
 * package with the half-reboot install type, set the COTA state to 5 and made the app's process
 * look cached. The tests then wait through the fixture for the notification, reminder settings or
 * started screen that the receiver produces.
 */
package com.huawei.android.torbenex.newBiz.reveiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.CheckTestEnv;
import com.huawei.android.torbenex.newUI.cota.CotaNewVersionDetailsActivity;
import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.newUtils.cota.CotaFixture;
import com.huawei.android.torbenex.newUtils.cota.CotaProxy;
import com.huawei.android.torbenex.ui.activities.HwSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CotaInstallReceiverTest {
    /**
     * This is the action of the install reminder broadcast, which the tests send to make the
     * receiver post or withhold its notification.
     */
    private static final String INSTALL_DIALOG = "huawei.android.intent.action.ACTION_COMMON_INSTALL_DIALOG";

    private CotaFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new CotaFixture();
        fixture.keepPackage(CotaSettings.TYPE_HALF_REBOOT);
        CotaProxy.getInstance().changeCotaState(fixture.app, 5);
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        // A single process with cached importance makes the app count as in the background.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(fixture.app.getSystemService(ActivityManager.class)).setProcesses(java.util.List.of(background));
    }

    @After
    public void tearDown() {
        // Ends the fixture's download services and stops its server, so nothing keeps running into
        // the next test.
        fixture.stop();
    }

    private void send(String action) {
        // setClass makes the intent explicit, so only this receiver gets it.
        fixture.app.sendBroadcast(new Intent(action).setClass(fixture.app, CotaInstallReceiver.class));
    }

    /** Whether the receiver's work still runs on its thread. */
    private static boolean receiverRunning() {
        // Used in awaits so that assertions run only after the work on that thread has ended.
        return CheckTestEnv.isThreadRunning("installNotifyThread");
    }

    private Notification installNotification() {
        // Looks up the notification by its id, which is a drawable resource's id.
        return shadowOf(fixture.app.getSystemService(NotificationManager.class))
                .getNotification(R.drawable.notify_paste_card_press);
    }

    @Test
    public void aReminderInTheBackgroundPostsTheDownloadedNotificationAndCountsIt() throws Exception {
        send(INSTALL_DIALOG);
        fixture.await(() -> installNotification() != null);

        // The operator name in the text is the one the fixture copied from the file list.
        assertEquals("The Test Operator update is downloaded. Install it now.",
                installNotification().extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, CotaSettings.getInstance().getRemindCount());
    }

    @Test
    public void remindersStopAfterTheFileListsCountAndWaitForAnAlarmWithinHalfAnHour() throws Exception {
        // Starts with four reminders already counted and a pending alarm time stored.
        CotaSettings.getInstance().setRemindCount(4);
        TorbeNexApplication.getConfig().setNextInstallDialogAlarm(12345L);
        send(INSTALL_DIALOG);
        // Instead of posting, the receiver resets the stored next alarm to -1; waiting for its
        // thread to end keeps the null check from running early.
        fixture.await(() -> TorbeNexApplication.getConfig().getNextInstallDialogAlarm() == -1L && !receiverRunning());
        assertNull(installNotification());

        CotaSettings.getInstance().setRemindCount(2);
        TorbeNexApplication.getConfig().setAlarmIndex(2);
        // Sets an alarm clock 600000 ms (ten minutes) ahead, which is within half an hour. With it
        // in place the receiver lowers the alarm index from 2 to 1, leaves the count at 2 and
        // posts nothing.
        AlarmManager alarms = fixture.app.getSystemService(AlarmManager.class);
        alarms.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 600000L, null),
                PendingIntent.getBroadcast(fixture.app, 0, new Intent("alarm"), PendingIntent.FLAG_IMMUTABLE));
        send(INSTALL_DIALOG);
        fixture.await(() -> TorbeNexApplication.getConfig().getAlarmIndex() == 1 && !receiverRunning());
        assertEquals(2, CotaSettings.getInstance().getRemindCount());
        assertNull(installNotification());
    }

    @Test
    public void theNotificationsActionsOpenTheSettingsOrTheInstallOnTheCotaScreen() throws Exception {
        send("com.huawei.android.torbenex.action.NOTIFICATION_NIGHT_UPGRADE");
        // peek leaves the intent queued, so getNextStartedActivity below still returns it and
        // removes it before the next action.
        fixture.await(() -> shadowOf(fixture.app).peekNextStartedActivity() != null);
        assertEquals(HwSettingsActivity.class.getName(),
                shadowOf(fixture.app).getNextStartedActivity().getComponent().getClassName());

        // The extra flag install chooses the install screen over the settings screen.
        fixture.app.sendBroadcast(new Intent("com.huawei.android.torbenex.action.NOTIFICATION_UPGRADE")
                .setClass(fixture.app, CotaInstallReceiver.class).putExtra("flag", "install"));
        fixture.await(() -> shadowOf(fixture.app).peekNextStartedActivity() != null);
        Intent started = shadowOf(fixture.app).getNextStartedActivity();
        assertEquals(CotaNewVersionDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("PopRestartAndInstall", started.getAction());
    }
}
