/*
 * Robolectric tests drive the enterprise download and install reminders by sending their alarm
 * actions as broadcasts scoped to this package. After each broadcast they inspect the dialog
 * shown, the alarms left in the shadow alarm manager and the reminder index kept in config. setUp
 * creates the enterprise save file, and the second test shows that deleting that file cancels both
 * alarms. The receiver's work ends on a background thread, so each check first waits through
 * CheckTestEnv.await or a task queued on SyncBgTaskExecutor.
 */
package com.huawei.android.torbenex.enterprise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.check.CheckTestEnv;
import com.huawei.android.torbenex.save.EnterpriseSaver;
import com.huawei.android.torbenex.ui.activities.MainEntranceActivity;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.config.IntTypeConfigEnum;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The enterprise reminders: the alarms' broadcasts reach {@link com.huawei.android.torbenex.enterprise.receiver
 * .EnterpriseReceiver} through the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseReceiverTest {
    /**
     * Milliseconds in one hour, used to turn REMIND_HOURS entries into lower bounds on trigger
     * times.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    private Context context;

    private ShadowAlarmManager alarms;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        // Shadow of the application's alarm manager; alarmOf scans the alarms it has scheduled.
        alarms = shadowOf(context.getSystemService(AlarmManager.class));
        // createNewFile returns false if the file already exists, so the assertion also proves
        // each test starts by creating the save file afresh.
        assertTrue(new File(context.getFilesDir(), EnterpriseSaver.FILE_NAME).createNewFile());
    }

    private void broadcast(String action) {
        // setPackage keeps the broadcast inside this app, so it reaches only the receiver declared
        // in its manifest.
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName()));
    }

    private String message(Dialog dialog) {
        // Reads the standard message view of an AlertDialog; this throws if the dialog has no such
        // view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent holds an intent with this action, or
     * null if there is none; alarms with no operation are skipped.
     */
    private ShadowAlarmManager.ScheduledAlarm alarmOf(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            PendingIntent operation = alarm.operation;
            if (operation != null && action.equals(shadowOf(operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void downloadRemindReArmsItsAlarmAndShowsTheDialogThatOpensTheUpdateScreen() {
        // Taken before the broadcast, so the lower bound on the trigger time holds however long
        // the handling takes.
        long start = System.currentTimeMillis();
        broadcast(EnterpriseAlarms.ACTION_DOWNLOAD_REMIND);
        // The dialog appears only after the receiver's work ends, so the test polls instead of
        // reading it at once.
        CheckTestEnv.await(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.enterprise_download_remind_message), message(dialog));
        ShadowAlarmManager.ScheduledAlarm alarm = alarmOf(EnterpriseAlarms.ACTION_DOWNLOAD_REMIND);
        assertNotNull(alarm);
        // The first re-arm uses REMIND_HOURS[0], so the new trigger lies at least that many hours
        // after the start time.
        assertTrue(alarm.getTriggerAtMs() >= start + EnterpriseAlarms.REMIND_HOURS[0] * HOUR);
        // After one reminder the stored index has moved on to 1, ready for the next interval.
        assertEquals(1, IntTypeConfigEnum.ENTERPRISE_DOWNLOAD_REMIND_TIME_ARRAY_INDEX.readValue());

        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the started activity has been recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainEntranceActivity.class.getName(),
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void remindersFollowTheStateOfTheUpdateAndItsIntervals() throws InterruptedException {
        // the download is no longer pending: no download reminder
        IntTypeConfigEnum.ENTERPRISE_INSTALL_STATUS.writeValue(5);
        // With install status 5 written above, this broadcast neither shows a dialog nor re-arms
        // the download alarm, as the null download alarm below confirms.
        broadcast(EnterpriseAlarms.ACTION_DOWNLOAD_REMIND);
        // the install is pending, but the user's alarm clock rings within half an hour: re-armed, no dialog
        AlarmManager manager = context.getSystemService(AlarmManager.class);
        // An activity PendingIntent that is needed only to build the AlarmClockInfo.
        PendingIntent show = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        // Sets the next alarm clock ten minutes ahead, which falls inside the half-hour window
        // that holds back the install dialog.
        manager.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 10 * 60 * 1000L, show),
            show);
        broadcast(EnterpriseAlarms.ACTION_INSTALL_REMIND);
        // The test waits on the index because no dialog is expected here.
        CheckTestEnv.await(() -> IntTypeConfigEnum.ENTERPRISE_INSTALL_REMIND_TIME_ARRAY_INDEX.readValue() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(alarmOf(EnterpriseAlarms.ACTION_DOWNLOAD_REMIND));
        assertNotNull(alarmOf(EnterpriseAlarms.ACTION_INSTALL_REMIND));

        // later reminders wait longer, the last interval repeating
        long start = System.currentTimeMillis();
        // REMIND_HOURS.length + 1 registrations run past the last index. With three intervals, for
        // example, there are four calls, and the fourth must still use the last entry instead of
        // leaving the array.
        for (int i = 0; i < EnterpriseAlarms.REMIND_HOURS.length + 1; i++) {
            EnterpriseAlarms.registerInstallReminder();
        }
        assertTrue(alarmOf(EnterpriseAlarms.ACTION_INSTALL_REMIND).getTriggerAtMs()
            >= start + EnterpriseAlarms.REMIND_HOURS[EnterpriseAlarms.REMIND_HOURS.length - 1] * HOUR);

        // the update is gone: both alarms are cancelled and start over
        EnterpriseAlarms.registerDownloadReminder();
        // Deleting the save file makes the update count as gone for the next install broadcast.
        assertTrue(new File(context.getFilesDir(), EnterpriseSaver.FILE_NAME).delete());
        broadcast(EnterpriseAlarms.ACTION_INSTALL_REMIND);
        // Both enterprise alarms are asserted null below, so the one alarm left is the alarm clock
        // set earlier.
        CheckTestEnv.await(() -> alarms.getScheduledAlarms().size() == 1);
        CountDownLatch done = new CountDownLatch(1); // the reminder's work ends on the one background thread
        SyncBgTaskExecutor.getInstance().execute(done::countDown);
        // The five-second bound keeps a stuck background task from hanging the test.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNull(alarmOf(EnterpriseAlarms.ACTION_DOWNLOAD_REMIND));
        assertNull(alarmOf(EnterpriseAlarms.ACTION_INSTALL_REMIND));
        // Cancelling sets the install reminder index back to 0, so the next reminder starts again
        // from the first interval.
        assertEquals(0, IntTypeConfigEnum.ENTERPRISE_INSTALL_REMIND_TIME_ARRAY_INDEX.readValue());
    }
}
