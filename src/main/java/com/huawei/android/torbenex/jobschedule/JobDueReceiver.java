package com.huawei.android.torbenex.jobschedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.torbenex.StrategyAdapter;
import com.huawei.android.torbenex.jobschedule.task.PsiFirstDayTask;
import com.huawei.android.torbenex.jobschedule.task.Task;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Runs the due jobs of this part ({@link StrategyAdapter#ACTION_JOB_DUE}): {@link Task#PSI_FIRST_DAY} runs the
 * first day's PSI report again.
 */
public class JobDueReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int jobId = intent.getIntExtra("jobId", -1);
        TorbeNexLog.info("JOB_OUC", "job due " + jobId);
        if (jobId == Task.PSI_FIRST_DAY) {
            new PsiFirstDayTask(context, Task.PSI_FIRST_DAY, null).execute();
        }
    }
}
