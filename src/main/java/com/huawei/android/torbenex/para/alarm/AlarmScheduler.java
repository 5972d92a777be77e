package com.huawei.android.torbenex.para.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.torbenex.StrategyAdapter;
import com.huawei.android.torbenex.adapter.RebootHelper;
import com.huawei.android.torbenex.para.check.ParaCheckController;
import com.huawei.android.torbenex.para.helper.ParaConstants;
import com.huawei.android.torbenex.para.helper.ParaHelper2;
import com.huawei.android.torbenex.para.helper.ParaSettings;
import com.huawei.android.torbenex.para.helper.RemindHelper;
import com.huawei.android.torbenex.para.push.LocalPushReceiver;
import com.huawei.android.torbenex.para.rollback.ParaRollbackController;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;

/**
 * The para alarms and jobs: the reminders (alarms by action, sent to {@link LocalPushReceiver}), the polling check
 * ({@link #JOB_PARA_CHECK}) and the night restart ({@link #JOB_NIGHT_UPGRADE}), both jobs of the strategy adapter.
 */
public class AlarmScheduler {
    /**
     * Job of the night restart that applies installed paras (and a rollback waiting for the night).
     */
    public static final int JOB_NIGHT_UPGRADE = 1;

    /**
     * Job of the periodic para check.
     */
    public static final int JOB_PARA_CHECK = 10;

    private static final long HOUR_MILLIS = 60 * 60 * 1000L;

    private static final AlarmScheduler INSTANCE = new AlarmScheduler();

    private AlarmScheduler() {
    }

    public static AlarmScheduler getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return AdapterManager.getAdapter().getContext();
    }

    private static PendingIntent alarmIntent(String action, int flags) {
        Intent intent = new Intent(action).setClass(context(), LocalPushReceiver.class);
        return PendingIntent.getBroadcast(context(), 0, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Sets the alarm of an action for the next reminder (a day later).
     *
     * @param action the action
     */
    public void registerAlarm(String action) {
        long time = RemindHelper.nextRemindTime();
        ParaSettings.getInstance().setRemindPollingTime(time);
        AdapterManager.getAdapter().setRTCorWakeupAlarm(time, alarmIntent(action, PendingIntent.FLAG_UPDATE_CURRENT));
        TorbeNexLog.info("PARA_OUC", "registerAlarm " + action + " at " + time);
    }

    /**
     * Cancels the alarm of an action.
     *
     * @param action the action
     */
    public void cancelAlarmForAction(String action) {
        PendingIntent pendingIntent = alarmIntent(action, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            context().getSystemService(AlarmManager.class).cancel(pendingIntent);
            pendingIntent.cancel();
        }
    }

    /**
     * Cancels the alarm of an action and forgets when it was due.
     *
     * @param action the action
     */
    public void clearAlarm(String action) {
        cancelAlarmForAction(action);
        ParaSettings.getInstance().setRemindPollingTime(-1L);
    }

    /**
     * Sets the job of the next para check, one polling cycle (at least a day) from now.
     */
    public void registerNextPollingTime() {
        int cycle = Math.max(ParaSettings.getInstance().getPollingCycle(), ParaConstants.HOURS_PER_DAY);
        Bundle bundle = new Bundle();
        bundle.putLong(StrategyAdapter.KEY_MIN_LATENCY, cycle * HOUR_MILLIS);
        AdapterManager.getStrategyAdapter().setJob(JOB_PARA_CHECK, bundle);
    }

    /**
     * Runs a due para job.
     *
     * @param jobId the job
     * @return false if it is no para job
     */
    public boolean onJobDue(int jobId) {
        if (jobId == JOB_PARA_CHECK) {
            registerNextPollingTime();
            ParaCheckController.getInstance().startCheck(1);
        } else if (jobId == JOB_NIGHT_UPGRADE) {
            if (!TextUtils.isEmpty(StringTypeConfigEnum.PARA_ROLLBACK_MSG.readValue())) {
                new ParaRollbackController().start(new ParaRollbackController.RollbackCallback() {
                    @Override
                    public void onStart() {
                        TorbeNexLog.info("PARA_OUC", "night rollback");
                    }

                    @Override
                    public void onRollbackResult(boolean isSuccess) {
                        StringTypeConfigEnum.PARA_ROLLBACK_RESULT.writeValue(isSuccess ? "success" : "fail");
                        RebootHelper.reboot(context());
                    }
                });
            } else if (ParaHelper2.hasPendingInstall()) {
                RebootHelper.reboot(context());
            }
        } else {
            return false;
        }
        return true;
    }
}
