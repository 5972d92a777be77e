/*
 * Offers the user a choice between rolling back a para update and postponing it. On the launcher
 * screen the dialog is shown directly; otherwise a PARA_ROLLBACK entry is queued for the launcher.
 * Choosing rollback starts ParaRollbackController, whose result callback stores "success" or
 * "fail" in config and then calls RebootHelper.reboot. Choosing later only schedules a night
 * upgrade job, and only when silent update is enabled.
 */
package com.huawei.android.torbenex.para.dialog;

import ui.dialog.DialogFactory;
import ui.dialog.OucDialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.adapter.RebootHelper;
import com.huawei.android.torbenex.para.helper.ParaHelper;
import com.huawei.android.torbenex.para.rollback.ParaRollbackController;
import com.huawei.android.torbenex.para.helper.ParaHelper2;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.android.torbenex.util.launcher.LauncherDialogQueue;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.android.torbenex.util.UpgradeRemindManager;
import com.huawei.hms.dupdateengine.constant.LauncherDialogType;

public class RollbackDialog extends BaseParaDialog {
    private void startRollback() {
        ParaRollbackController.RollbackCallback rollbackCallBack = new ParaRollbackController.RollbackCallback() {
            @Override
            public void onStart() {
                TorbeNexLog.info("PARA_OUC", "onStart");
            }

            @Override
            public void onRollbackResult(boolean isSuccess) {
                TorbeNexLog.info("PARA_OUC", "onFinished callBack, isSuccess is " + isSuccess);
                if (isSuccess) {
                    StringTypeConfigEnum.PARA_ROLLBACK_RESULT.writeValue("success");
                } else {
                    StringTypeConfigEnum.PARA_ROLLBACK_RESULT.writeValue("fail");
                }
                RebootHelper.reboot(TorbeNexApplication.getInstance());
            }
        };
        new ParaRollbackController().start(rollbackCallBack);
    }

    private void clearDownloadIfNeeded() {
        // When silent update is off nothing is scheduled, and the later click does no more than
        // log.
        if (ParaHelper.isSilentUpdateEnabled()) {
            ParaHelper2.addNightUpgradeJob();
        }
    }

    private void onRollbackClick(OucDialog dialog, int which) {
        TorbeNexLog.info("PARA_OUC", "rollback");
        startRollback();
    }

    private void onLaterClick(OucDialog dialog, int which) {
        TorbeNexLog.info("PARA_OUC", "later");
        clearDownloadIfNeeded();
    }

    @Override
    OucDialog.Builder createBuilder(Context context) {
        OucDialog.Builder builder =
            DialogFactory.createBuilder(context, 401);
        if (builder != null) {
            // The neutral button triggers the rollback and the positive one postpones it; swapping
            // these two setters swaps the actions.
            builder.setNeutralButton((dialog, which) -> onRollbackClick(dialog, which));
            builder.setPositiveButton((dialog, which) -> onLaterClick(dialog, which));
        }
        return builder;
    }

    @Override
    public void show(@NonNull Context context) {
        boolean isLauncherTop = UpgradeRemindManager.isLauncherTopApp(context);
        TorbeNexLog.info("PARA_OUC", "show isLauncherTopApp:" + isLauncherTop);
        // showDialog only applies the default window, so show() is called when the dialog is not
        // yet showing; a null result means createBuilder returned no builder.
        if (isLauncherTop) {
            OucDialog dialog = showDialog(context);
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } else {
            // Away from the launcher, the dialog is deferred through the launcher queue under the
            // PARA_ROLLBACK type instead of being shown now.
            new LauncherDialogQueue().enqueue(LauncherDialogType.PARA_ROLLBACK);
        }
    }
}
