package com.huawei.android.torbenex.jobschedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.torbenex.StrategyAdapter;
import com.huawei.android.torbenex.jobschedule.task.PsiFirstDayTask;
import com.huawei.android.torbenex.jobschedule.task.Task;
import com.huawei.android.torbenex.para.alarm.AlarmScheduler;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Runs the due jobs ({@link StrategyAdapter#ACTION_JOB_DUE}) by job id: {@link Task#PSI_FIRST_DAY} runs the first
 * day's PSI report again; the para jobs run in {@link AlarmScheduler}.
 */
public class JobDueReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int jobId = intent.getIntExtra("jobId", -1);
        TorbeNexLog.info("JOB_OUC", "job due " + jobId);
        if (jobId == Task.PSI_FIRST_DAY) {
            new PsiFirstDayTask(context, Task.PSI_FIRST_DAY, null).execute();
        } else if (!AlarmScheduler.getInstance().onJobDue(jobId)) {
            TorbeNexLog.info("JOB_OUC", "no work for job " + jobId);
        }
    }
}
