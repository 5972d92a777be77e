package com.huawei.android.torbenex.jobschedule.task;

import android.content.Context;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.utils.CheckConstants;
import com.huawei.android.torbenex.checkflow.CheckFlowController;
import com.huawei.android.torbenex.checkrunner.CheckController;
import com.huawei.android.torbenex.psi.PsiAlarmManager;
import com.huawei.android.torbenex.save.SaveRequest;

/**
 * The first day's PSI report: the PSI check, whose result (request {@link CheckFlowController#CHECK_PSI}, scene 0 or 1
 * when the server took it) is kept as the last report's result and arms the next report's alarm.
 */
public class PsiFirstDayTask extends Task {
    public PsiFirstDayTask(Context context, int taskId, TaskCallback callback) {
        super(context, taskId, callback);
    }

    @Override
    protected void doTask() {
        new CheckController().startCheckWithMode(results -> {
            boolean isSuccess = false;
            for (SaveRequest result : results) {
                if (result != null && result.getRequestId() == CheckFlowController.CHECK_PSI) {
                    isSuccess = result.getSceneId() == 0 || result.getSceneId() == 1;
                }
            }
            TorbeNexApplication.getConfig().setLastPsiReportSuccess(isSuccess);
            PsiAlarmManager.updatePsiReportAlarm(isSuccess);
            finish(isSuccess);
        }, CheckConstants.Mode.PSI);
    }
}
