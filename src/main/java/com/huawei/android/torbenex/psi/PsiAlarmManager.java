/*
 * Keeps the PSI report schedule: decides whether a report may run, computes when the next one is
 * due, and sets or cancels an exact wake-up alarm aimed at FirmwareInstallReceiver. All timing is
 * measured from a stored first-boot time through isWithinTimeScope. Within one day, failed reports
 * retry on a configured list of minute intervals; after that, reports repeat daily; after thirty
 * days, scheduling stops. updatePsiReportAlarm is called with a report result and feeds
 * computeNextReportTime into setPsiReportAlarm. All state lives in the config store (report times,
 * retry index, remaining retries, success flag), and every method reads or writes it.
 */
package com.huawei.android.torbenex.psi;

import app.recovery.version.RecoveryVersionHelper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.biz.impl.reveiver.FirmwareInstallReceiver;
import com.huawei.android.torbenex.jobschedule.task.Task;
import com.huawei.android.torbenex.jobschedule.task.PsiFirstDayTask;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.hms.dupdateengine.config.PresetConfig;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;
import com.huawei.hms.dupdateengine.network.NetworkUtils;
import com.huawei.torbenex.psi.PsiManager;

import java.util.Date;

public class PsiAlarmManager {
    public static final String EXTRA_FROM = "FROM";
    public static final String SOURCE_PSI = "PSI";
    /**
     * The first four factors multiply as int to 2,592,000, then 1000L widens the product to long,
     * giving 2,592,000,000 ms. That value would overflow int, so the L suffix is required.
     */
    public static final long THIRTY_DAYS_MILLIS = 30 * 24 * 60 * 60 * 1000L;
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;
    private static final long ONE_MINUTE_MILLIS = 60 * 1000L;

    /**
     * Resolved once at class load, so the application instance must already exist when this class
     * is first touched.
     */
    public static final AlarmManager alarmManager = (AlarmManager) TorbeNexApplication.getInstance()
            .getSystemService(Context.ALARM_SERVICE);

    private static UpdateSettingsStore config = TorbeNexApplication.getConfig();

    /**
     * get next psi report time
     * if report failed within the first day and retries remain, return the next retry time
     * otherwise return one day after currentTime, or -1 once thirty days have passed
     * @param isSuc isSuc
     * @param currentTime currentTime
     * @return long
     */

    private static long computeNextReportTime(boolean isSuc, long currentTime) {
        // Returning -1 means stop reporting; setPsiReportAlarm reads -1 as a request to cancel the
        // alarm.
        if (!isWithinTimeScope(THIRTY_DAYS_MILLIS)) {
            TorbeNexLog.info("PSI_OUC", "getNextPsiReportTime over 30 days, return -1");
            return -1;
        }
        // Default gap is one day. For example, a success at time T inside the thirty-day window
        // yields T + 86,400,000.
        long nextReportTime = ONE_DAY_MILLIS;
        if (!isSuc && isWithinTimeScope(ONE_DAY_MILLIS)) {
            int psiRemainRetryTimes = config.getPsiRemainRetryTimes();
            TorbeNexLog.info("PSI_OUC", "getNextPsiReportTime within one day, psiRemainRetryTimes is "
                    + psiRemainRetryTimes);
            // The remaining-retry count is only read here and is not decremented. With none left,
            // a failed report also waits a full day.
            if (psiRemainRetryTimes > 0) {
                nextReportTime = getNextRetryTimeWithinOneDay();
                TorbeNexLog.debug("PSI_OUC", "getNextPsiReportTime within one day, remain times > 0, return " + nextReportTime);
            }
        }
        return currentTime + nextReportTime;
    }

    /**
     * Reads retry intervals in minutes from the preset string and returns them in milliseconds. An
     * empty string, or any entry that does not parse, falls back to one minute.
     */
    private static long getNextRetryTimeWithinOneDay() {
        TorbeNexLog.debug("PSI_OUC", "getNextPsiTimeWithinOneDay");
        int currentIndex = config.getPsiRetryTimeIndex();
        String timeArray = PresetConfig.getPsiReportRetryTimeArray();
        if (TextUtils.isEmpty(timeArray)) {
            TorbeNexLog.info("PSI_OUC", "getNextPsiTimeWithinOneDay timeArray is empty");
            return ONE_MINUTE_MILLIS;
        }

        long nextRemindTime;
        int intervalMinutes;
        // 配置文件中只有单个值
        if (!timeArray.contains(",")) {
            try {
                intervalMinutes = Integer.parseInt(timeArray);
                nextRemindTime = ONE_MINUTE_MILLIS * intervalMinutes;
                TorbeNexLog.debug("PSI_OUC", "getNextPsiTimeWithinOneDay nextRemindTime1 is "
                        + nextRemindTime + ";intervalMinutes is " + intervalMinutes);
                return nextRemindTime;
            } catch (NumberFormatException e) {
                TorbeNexLog.error("PSI_OUC", "getNextPsiTimeWithinOneDay exception is " + e.getMessage());
                return ONE_MINUTE_MILLIS;
            }
        }

        // For "1,5,30" with a stored index of 0, this returns 60,000 ms and stores index 1. Any
        // index at or past the end is clamped to the last entry, so retries settle on 30 minutes.
        String[] retryTimeArray = timeArray.split("\\,");
        int size = retryTimeArray.length;
        TorbeNexLog.debug("PSI_OUC", "getNextPsiTimeWithinOneDay currentIndex is " + currentIndex + ";size is " + size);

        if (currentIndex >= size) {
            currentIndex = size - 1;
        }

        try {
            intervalMinutes = Integer.parseInt(retryTimeArray[currentIndex]);
            nextRemindTime = ONE_MINUTE_MILLIS * intervalMinutes;
            TorbeNexLog.debug("PSI_OUC", "getNextPsiTimeWithinOneDay nextRemindTime2 is "
                    + nextRemindTime + ";intervalMinutes is " + intervalMinutes);
            // The index advances only after a successful parse. On a parse failure it stays
            // unchanged and one minute is returned.
            config.setPsiRetryTimeIndex(currentIndex + 1);
            return nextRemindTime;
        } catch (NumberFormatException e) {
            TorbeNexLog.error("PSI_OUC", "getNextPsiTimeWithinOneDay exception is " + e.getMessage());
            return ONE_MINUTE_MILLIS;
        }
    }

    /**
     * Each call uses the same target, action and request code 0. The resulting PendingIntent
     * therefore matches the one set earlier, which lets cancel remove it; extras do not affect
     * that match.
     */
    private static PendingIntent buildAlarmPendingIntent() {
        Intent intent = new Intent(TorbeNexApplication.getInstance(), FirmwareInstallReceiver.class);
        intent.setAction("com.huawei.android.torbenex.action.NOTIFICATION_UPGRADE");
        intent.putExtra(PsiAlarmManager.EXTRA_FROM, PsiAlarmManager.SOURCE_PSI);
        return PendingIntent.getBroadcast(TorbeNexApplication.getInstance(), 0, intent,
                PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * schedule the first day psi report job
     * @param context context
     */
    public static void scheduleFirstReport(Context context) {
        // Returns early, in order, when there is no context, the startup guide is unfinished, or
        // isPsiReportAllowed is false.
        if (context == null) {
            TorbeNexLog.info("PSI", "handlePsiFirstReport Context is null");
            return;
        }

        if (!DeviceInfoUtils.isStartupGuideFinished(context)) {
            TorbeNexLog.info("PSI", "startup guide not finished, not need do psi report");
            return;
        }

        if (!PsiAlarmManager.isPsiReportAllowed()) {
            TorbeNexLog.info("PSI", "No need report psi information by new strategy.");
            return;
        }
        final PsiManager psiManager = PsiManager.getInstance();
        // Runs only for the first report. It sets the first-report flag and cancels job 20 before
        // possibly scheduling it again, so at most one copy stays pending.
        if (psiManager.isFirstReport()) {
            TorbeNexApplication.getConfig().setPsiFirstReportFlag(true);
            final Bundle bundle = new Bundle();
            AdapterManager.getStrategyAdapter().cancelJob(20);
            TorbeNexLog.info("PSI", "Set PSI first report");
            boolean networkAvailable = NetworkUtils.isNetworkAvailable();
            if (networkAvailable) {
                // The bundle is shared with this callback. On failure, job 20 is rescheduled with
                // the retry delay from PsiManager as minLatency; on success, nothing is scheduled.
                PsiFirstDayTask task = new PsiFirstDayTask(context, Task.PSI_FIRST_DAY, taskResult -> {
                    TorbeNexLog.info("PSI", "psi callback");
                    if (!taskResult) {
                        TorbeNexLog.info("PSI", "Psi report is need to retry in first day");
                        bundle.putLong("minLatency",
                                psiManager.getFirstDayNextRetryTime());
                        AdapterManager.getStrategyAdapter().setJob(20,
                                bundle);
                    } else {
                        TorbeNexLog.info("PSI", "Psi report success in first day");

                    }
                });
                task.execute();
            } else {
                // Without a network, the task is skipped and job 20 is scheduled right away with
                // the same retry delay.
                TorbeNexLog.info("PSI", "No network, psi is need to retry report in first day");
                bundle.putLong("minLatency", psiManager.getFirstDayNextRetryTime());
                AdapterManager.getStrategyAdapter().setJob(20, bundle);
            }

        }
    }

    /**
     * init firstBootTime, the start time for intervalTime scope
     */
    public static void initFirstBootTime() {
        // Writes the fallback time only when neither start time is stored, so an existing value is
        // never overwritten. isWithinTimeScope reads this fallback when the main time is -1.
        long firstBootTimeForPsi = config.getFirstBootTimeForPsi();
        long firstBootTimeForPsiHota = config.getFirstBootTimeForPsiHota();

        if (firstBootTimeForPsi == -1 && firstBootTimeForPsiHota == -1) {
            long currentTime = System.currentTimeMillis();
            TorbeNexLog.info("PSI_OUC", "initFirstBootTimeForPsiHota currentTime is " + currentTime);
            config.setFirstBootTimeForPsiHota(currentTime);
        } else {
            TorbeNexLog.info("PSI_OUC", "initFirstBootTimeForPsiHota already init");
        }
    }

    /**
     * judge whether psi report is allowed under new strategy or not.
     * @return boolean
     */
    public static boolean isPsiReportAllowed() {
        // The checks run in priority order: a special device always blocks, the always-allowed
        // setting always permits, and a missing main first-boot time permits. Only after that does
        // the thirty-day window decide.
        if (RecoveryVersionHelper.isSpecialDevice()) {
            return false;
        }
        // 肯定能上报的场景
        if (TorbeNexApplication.getConfig().isPsiReportAlwaysAllowed()) {
            return true;
        }

        //首次上电情况，特权占用
        if (TorbeNexApplication.getConfig().getFirstBootTimeForPsi() == -1) {
            return true;
        }

        return isWithinTimeScope(THIRTY_DAYS_MILLIS);
    }

    /**
     * is ready for psi report, according to alarmManager's TriggerTime
     * @return boolean
     */
    public static boolean isReadyForPsiReport() {
        // Past thirty days this returns false regardless of any stored alarm state.
        if (!isWithinTimeScope(THIRTY_DAYS_MILLIS)) {
            TorbeNexLog.info("PSI_OUC", "isReadyForPsiReport over one month, return false");
            return false;
        }

        long lastPsiReportTime = config.getLastPsiReportTime();
        long nextPsiReportTime = config.getNextPsiReportTime();
        long psiRemainRetryTimes = config.getPsiRemainRetryTimes();
        boolean lastPsiReportResult = config.isLastPsiReportSuccess();

        TorbeNexLog.debug("PSI_OUC", "isReadyForPsiReport registTime is " + new Date(lastPsiReportTime));
        TorbeNexLog.debug("PSI_OUC", "isReadyForPsiReport triggerTime is " + new Date(nextPsiReportTime));
        TorbeNexLog.debug("PSI_OUC", "isReadyForPsiReport retryRemainTimes is " + psiRemainRetryTimes
                + "; lastPsiReportResult is " + lastPsiReportResult);
        long currentTime = System.currentTimeMillis();

        // no alarm recorded or last report failed: report now
        if (lastPsiReportTime == -1 || nextPsiReportTime == -1 || !lastPsiReportResult) {
            TorbeNexLog.info("PSI_OUC", "isReadyForPsiReport alarm not init or report not success, return true");
            return true;
        }

        // A report is due whenever the current time falls outside [last, next]. For example, with
        // last = T and next = T + 1 day, T + 2h gives false, T + 1 day + 1 ms gives true, and a
        // clock set before T also gives true.
        if (currentTime < lastPsiReportTime || currentTime > nextPsiReportTime) {
            TorbeNexLog.info("PSI_OUC", "isReadyForPsiReport alarm overTime, return true");
            return true;
        } else {
            TorbeNexLog.info("PSI_OUC", "isReadyForPsiReport return false");
            return false;
        }
    }

    /**
     * judge whether the recent psi report has finished or not, and whether can quitWhenFinished
     * @return boolean
     */
    public static boolean isReadyToKillSelfForPsi() {
        // Returns false while PsiReportScheduler.getEnabled() is false.
        if (!PsiReportScheduler.getEnabled()) {
            TorbeNexLog.info("PSI_OUC", "isReadyToKillSelfForPsi report not finished, return false");
            return false;
        }
        if (isWithinTimeScope(ONE_DAY_MILLIS)) {
            long maxRetryTime = PresetConfig.getMaxPsiRetryTimeInOneDay();
            // Despite its name, this value is the number of retries already used: the maximum
            // minus the remaining count. For example, max 10 with 8 remaining gives 2; if the
            // active-retry limit is 3, then 2 <= 3 and the method returns false.
            long remainRetryTime = maxRetryTime - config.getPsiRemainRetryTimes();
            long retryTimeDuringActive = PresetConfig.getPsiRetryTimeDuringActive();
            if (remainRetryTime <= retryTimeDuringActive) {
                TorbeNexLog.info("PSI_OUC", "isReadyToKillSelfForPsi report not success within one day, return false");
                return false;
            }
        }

        TorbeNexLog.info("PSI_OUC", "isReadyToKillSelfForPsi return true");
        return true;
    }

    /**
     * check whether the current time is within scope of firstBootTime's intervalTime
     * @return boolean
     */
    public static boolean isWithinTimeScope(long intervalTime) {
        // Uses the main first-boot time, falls back to the other stored time, and treats an unset
        // time as within scope.
        long currentTime = System.currentTimeMillis();
        long firstBootTime = config.getFirstBootTimeForPsi();
        TorbeNexLog.debug("PSI_OUC", "isWithinTimeScope currentTimes is " + currentTime
                + ",firstBootTimeForPsi is " + firstBootTime + ": " + new Date(firstBootTime));
        if (firstBootTime == -1) {
            firstBootTime = config.getFirstBootTimeForPsiHota();
            TorbeNexLog.debug("PSI_OUC", "isWithinTimeScope currentTimes is " + currentTime
                    + ",firstBootTimeForPsiHota is " + firstBootTime + ": " + new Date(firstBootTime));

            // 时间未初始化
            if (firstBootTime == -1) {
                return true;
            }
        }
        // Math.abs also counts a clock set earlier than the first boot by its distance. For
        // example, with a one-day interval, a now of first boot + 25h exceeds 24h and returns
        // false.
        if (Math.abs(currentTime - firstBootTime) <= intervalTime) {
            TorbeNexLog.info("PSI_OUC", "isWithinTimeScope, return true");
            return true;
        } else {
            TorbeNexLog.info("PSI_OUC", "isWithinTimeScope, return false");
            return false;
        }
    }

    /**
     * The pair (-1, -1) marks that no alarm is set; isReadyForPsiReport reads it as due.
     */
    private static void saveAlarmTimes(long lastReportTime, long nextReportTime) {
        config.setLastPsiReportTime(lastReportTime);
        config.setNextPsiReportTime(nextReportTime);
    }

    /**
     * nextReportTime is a wall-clock time for RTC_WAKEUP. currentTime is stored as the last report
     * time, which becomes the lower bound checked by isReadyForPsiReport.
     */
    private static void setPsiReportAlarm(long currentTime, long nextReportTime) {
        TorbeNexLog.info("PSI_OUC", "setPsiReportAlarm nextReportTime is " + new Date(nextReportTime));
        if (nextReportTime == -1) {
            TorbeNexLog.info("PSI_OUC", "setPsiReportAlarm cancel alarm");
            cancelPsiReportAlarm();
            return;
        }

        // The times are saved before the alarm is set, so the stored window and the pending alarm
        // describe the same trigger.
        saveAlarmTimes(currentTime, nextReportTime);
        alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextReportTime, buildAlarmPendingIntent());
    }

    public static void cancelPsiReportAlarm() {
        TorbeNexLog.info("PSI_OUC", "cancelPsiReportAlarm");
        // The success flag is set first so that a stale failure does not count as pending work.
        // The alarm is then cancelled and both stored times are cleared.
        config.setLastPsiReportSuccess(true);
        alarmManager.cancel(buildAlarmPendingIntent());
        saveAlarmTimes(-1, -1);
    }

    public static void updatePsiReportAlarm(boolean psiResult) {
        TorbeNexLog.debug("PSI_OUC", "updatePsiReportAlarm isSuccess: " + psiResult);
        long currentTime = System.currentTimeMillis();
        // Reads the clock once and uses it for both the computed next time and the stored last
        // time.
        long nextReportTime = computeNextReportTime(psiResult, currentTime);
        setPsiReportAlarm(currentTime, nextReportTime);
    }
}
