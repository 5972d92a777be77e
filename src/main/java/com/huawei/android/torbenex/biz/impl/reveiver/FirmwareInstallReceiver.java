package com.huawei.android.torbenex.biz.impl.reveiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.enterprise2.EnterpriseUpdateHandler;
import com.huawei.android.torbenex.psi.PsiAlarmManager;
import com.huawei.android.torbenex.psi.PsiReportScheduler;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * The firmware broadcasts: after a boot, the result of an enterprise install and the first PSI report are handled;
 * the PSI report alarm ({@link #ACTION_NOTIFICATION_UPGRADE} from {@link PsiAlarmManager#SOURCE_PSI}) starts the
 * report when it is due.
 */
public class FirmwareInstallReceiver extends BroadcastReceiver {
    /**
     * Action of the upgrade notification and of the PSI report alarm.
     */
    public static final String ACTION_NOTIFICATION_UPGRADE = "com.huawei.android.torbenex.action.NOTIFICATION_UPGRADE";

    private static final String TAG = "FW_OUC";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        TorbeNexLog.info(TAG, "receive " + action);
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            SyncBgTaskExecutor.getInstance().execute(() -> {
                new EnterpriseUpdateHandler(context, true, TorbeNexApplication.getConfig()).dealEnterpriseInstalling();
                PsiAlarmManager.initFirstBootTime();
                PsiAlarmManager.scheduleFirstReport(context);
            });
        } else if (ACTION_NOTIFICATION_UPGRADE.equals(action)
                && PsiAlarmManager.SOURCE_PSI.equals(intent.getStringExtra(PsiAlarmManager.EXTRA_FROM))) {
            PsiReportScheduler.startPsiReportIfReady();
        }
    }
}
