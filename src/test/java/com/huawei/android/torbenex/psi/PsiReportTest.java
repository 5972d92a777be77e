/*
 * Drives the report scheduler with real broadcasts under Robolectric, against the local update
 * server from the CheckTestEnv rule. It then reads back the alarms the scheduler left in the
 * shadow AlarmManager and the values it stored in the update settings. Each test sends a
 * report-alarm broadcast or a boot broadcast and waits until the scheduler reads as enabled again
 * or a job alarm appears. It then checks the next trigger time against the clock taken before
 * sending. setUp points the scheduler's static settings at this Application's store and clears old
 * alarms, and tearDown waits for the report threads to end, so no test sees another test's work.
 */
package com.huawei.android.torbenex.psi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.android.torbenex.StrategyAdapter;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.biz.impl.reveiver.FirmwareInstallReceiver;
import com.huawei.android.torbenex.check.CheckTestEnv;
import com.huawei.android.torbenex.jobschedule.task.Task;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.torbenex.psi.PsiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import updateserver.CheckHandler;

/**
 * The PSI report against the local update server: the report alarm's broadcast reaches the FirmwareInstallReceiver,
 * the first day's retry job the JobDueReceiver, both through the manifest; a failed first-day report is retried
 * after the preset minutes while the preset retries last, then a day later.
 */
@RunWith(RobolectricTestRunner.class)
public class PsiReportTest {
    /**
     * One minute in milliseconds; all trigger-time bounds below are built from it.
     */
    private static final long MINUTE = 60 * 1000L;

    /**
     * 24 * 60 minutes, 86,400,000 ms, the lower bound for a next day's alarm.
     */
    private static final long DAY = 24 * 60 * MINUTE;

    /**
     * The rule's server receives the report requests; tests that need a failing report add a
     * handler for CheckHandler.PATH + "/bl".
     */
    @Rule
    public CheckTestEnv env = new CheckTestEnv();

    private Context context;

    private UpdateSettingsStore config;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        config = TorbeNexApplication.getConfig();
        // a new process: the scheduler's settings are this Application's, and no alarm of an earlier run is left
        ReflectionHelpers.setStaticField(PsiAlarmManager.class, "config", config);
        // Each alarm is cancelled through its own PendingIntent, which removes it from the shadow
        // list that alarm() and the trigger checks scan.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(PsiAlarmManager.alarmManager).getScheduledAlarms()) {
            PsiAlarmManager.alarmManager.cancel(alarm.operation);
        }
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
    }

    @After
    public void tearDown() {
        // the report, its check and the update check that may follow it run on threads of their own, each started by
        // the one before while that one runs
        CheckTestEnv.await(() -> !CheckTestEnv.isThreadRunning("PsiReport", "CheckFlow", "ReadyToKillSelfForPsi"));
    }

    /**
     * Setting the package sends the broadcast only to this app's manifest receivers. Idling the
     * main looper runs their onReceive before this returns, but work they pass to other threads
     * may still be running, hence the awaits in the tests.
     */
    private void broadcast(Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent saved an intent with the given action,
     * or null if none does; alarms without a PendingIntent are skipped, so only one alarm per
     * action is expected.
     */
    private ShadowAlarmManager.ScheduledAlarm alarm(AlarmManager manager, String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            if (alarm.operation != null && action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /**
     * Flips the connection state of the current active NetworkInfo in place, so later reads of
     * getActiveNetworkInfo see the new state.
     */
    private void setNetworkConnected(boolean isConnected) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        shadowOf(manager.getActiveNetworkInfo()).setConnectionStatus(isConnected);
    }

    @Test
    public void dueReportAlarmReportsAndArmsTheNextDaysAlarm() {
        // Starting with two retries left, a successful report must bring the count back to 0.
        config.setPsiRemainRetryTimes(2);
        long start = System.currentTimeMillis();
        broadcast(new Intent(FirmwareInstallReceiver.ACTION_NOTIFICATION_UPGRADE)
            .putExtra(PsiAlarmManager.EXTRA_FROM, PsiAlarmManager.SOURCE_PSI));
        // Straight after the broadcast the scheduler reads as disabled while the report runs;
        // getEnabled turning true again marks the end the await waits for.
        assertFalse(PsiReportScheduler.getEnabled());
        CheckTestEnv.await(PsiReportScheduler::getEnabled);

        assertTrue(config.isLastPsiReportSuccess());
        assertEquals(0, config.getPsiRemainRetryTimes());
        ShadowAlarmManager.ScheduledAlarm next = alarm(PsiAlarmManager.alarmManager,
            FirmwareInstallReceiver.ACTION_NOTIFICATION_UPGRADE);
        assertNotNull(next);
        assertTrue(next.getTriggerAtMs() >= start + DAY);
        Intent fired = shadowOf(next.operation).getSavedIntent();
        assertEquals(PsiAlarmManager.SOURCE_PSI, fired.getStringExtra(PsiAlarmManager.EXTRA_FROM));
        // The stored next report time must equal the alarm's trigger, so the settings and the
        // armed alarm stay in step.
        assertEquals(next.getTriggerAtMs(), config.getNextPsiReportTime());

        // not due again before the next report time
        PsiReportScheduler.startPsiReportIfReady();
        // getEnabled still being true shows the call started no report thread.
        assertTrue(PsiReportScheduler.getEnabled());
    }

    @Test
    public void failedFirstDayReportsRetryAfterThePresetMinutesThenWaitADayAndStopAfterThirtyDays() {
        env.getServer().addHandler(CheckHandler.PATH + "/bl", exchange -> {
            // Every report request gets a 503 with no body (length -1), so each report fails.
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        Intent due = new Intent(FirmwareInstallReceiver.ACTION_NOTIFICATION_UPGRADE)
            .putExtra(PsiAlarmManager.EXTRA_FROM, PsiAlarmManager.SOURCE_PSI);
        long start = System.currentTimeMillis();
        // Each pass fires the alarm the previous pass armed: the first three retries wait 5, 15
        // and 30 minutes, the fourth a day. The trigger must lie between start + minutes and now +
        // minutes; on the second pass, for example, between start + 15 min and the current time +
        // 15 min.
        for (long minutes : new long[] {5, 15, 30, 24 * 60}) {
            broadcast(due);
            CheckTestEnv.await(PsiReportScheduler::getEnabled);
            assertFalse(config.isLastPsiReportSuccess());
            ShadowAlarmManager.ScheduledAlarm retry = alarm(PsiAlarmManager.alarmManager,
                FirmwareInstallReceiver.ACTION_NOTIFICATION_UPGRADE);
            assertTrue(retry.getTriggerAtMs() >= start + minutes * MINUTE);
            assertTrue(retry.getTriggerAtMs() <= System.currentTimeMillis() + minutes * MINUTE);
            // The next pass broadcasts a copy of the retry alarm's own saved intent, so the
            // receiver gets exactly the extras the scheduler put in it.
            due = new Intent(shadowOf(retry.operation).getSavedIntent());
        }
        // After the preset retries and the day-long wait, no retries are left.
        assertEquals(0, config.getPsiRemainRetryTimes());

        // after thirty days: no more reports
        config.setFirstBootTimeForPsiHota(start - 31 * DAY);
        PsiAlarmManager.updatePsiReportAlarm(false);
        assertEquals(null, alarm(PsiAlarmManager.alarmManager, FirmwareInstallReceiver.ACTION_NOTIFICATION_UPGRADE));
        assertEquals(-1L, config.getNextPsiReportTime());
        assertFalse(PsiAlarmManager.isReadyForPsiReport());
    }

    @Test
    public void failedFirstReportAfterBootArmsItsRetryJob() {
        env.getServer().addHandler(CheckHandler.PATH + "/bl", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        long start = System.currentTimeMillis();
        // A first report after boot that fails arms a job alarm under ACTION_JOB_DUE rather than
        // the report alarm; firstDayJob finds it.
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        CheckTestEnv.await(() -> firstDayJob() != null);
        assertTrue(firstDayJob().getTriggerAtMs() >= start + 5 * MINUTE);
        assertFalse(config.isLastPsiReportSuccess());
    }

    /**
     * Scans the context's AlarmManager for an intent with ACTION_JOB_DUE and the PSI_FIRST_DAY
     * jobId; an intent without a jobId extra reads as -1.
     */
    private ShadowAlarmManager.ScheduledAlarm firstDayJob() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(context.getSystemService(AlarmManager.class))
            .getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (StrategyAdapter.ACTION_JOB_DUE.equals(intent.getAction())
                && intent.getIntExtra("jobId", -1) == Task.PSI_FIRST_DAY) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void firstReportAfterBootWaitsForTheNetworkInItsRetryJob() {
        // Offline at boot, no report is made: the retry job lands between 5 and 15 minutes after
        // start and isFirstReport reads false.
        setNetworkConnected(false);
        long start = System.currentTimeMillis();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AlarmManager manager = context.getSystemService(AlarmManager.class);
        CheckTestEnv.await(() -> alarm(manager, StrategyAdapter.ACTION_JOB_DUE) != null);
        ShadowAlarmManager.ScheduledAlarm job = alarm(manager, StrategyAdapter.ACTION_JOB_DUE);
        assertTrue(job.getTriggerAtMs() >= start + 5 * MINUTE && job.getTriggerAtMs() < start + 15 * MINUTE);
        assertEquals(Task.PSI_FIRST_DAY, shadowOf(job.operation).getSavedIntent().getIntExtra("jobId", -1));
        assertFalse(PsiManager.getInstance().isFirstReport());

        // the job is due with the network back: the first day's report is made and the next day's alarm armed
        setNetworkConnected(true);
        // Broadcasting the job's saved intent acts as the job coming due; with the network back
        // the report succeeds and the daily alarm is set at least a day after start.
        broadcast(shadowOf(job.operation).getSavedIntent());
        CheckTestEnv.await(config::isLastPsiReportSuccess);
        CheckTestEnv.await(() -> alarm(PsiAlarmManager.alarmManager,
            FirmwareInstallReceiver.ACTION_NOTIFICATION_UPGRADE) != null);
        assertTrue(alarm(PsiAlarmManager.alarmManager, FirmwareInstallReceiver.ACTION_NOTIFICATION_UPGRADE)
            .getTriggerAtMs() >= start + DAY);
    }
}
