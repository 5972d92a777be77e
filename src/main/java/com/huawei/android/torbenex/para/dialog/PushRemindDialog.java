/*
 * Shows the push remind dialog, a factory dialog of type DIALOG_PUSH_REMIND with no content or
 * buttons added here. If the launcher is on top, the dialog is built and shown through the base
 * flow. Otherwise it is queued as PUSH_REMIND and a flag is set, so showFromAms can later clear
 * the flag and call show again.
 */
package com.huawei.android.torbenex.para.dialog;

import ui.dialog.DialogFactory;
import ui.dialog.OucDialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.para.helper.ParaSettings;
import com.huawei.android.torbenex.util.launcher.LauncherDialogQueue;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.android.torbenex.util.UpgradeRemindManager;
import com.huawei.hms.dupdateengine.constant.LauncherDialogType;
import com.huawei.hms.dupdateengine.constant.ParamDialogConstant;

public class PushRemindDialog extends BaseParaDialog {
    /**
     * Set by show before showDialog, so createBuilder can read its factory type.
     */
    private ParamDialogConstant.ParaDialogType dialogType = null;

    @Override
    OucDialog.Builder createBuilder(Context context) {
        return DialogFactory.createBuilder(context, dialogType.getDialogType());
    }

    @Override
    public void show(@NonNull Context context) {
        dialogType = ParamDialogConstant.ParaDialogType.DIALOG_PUSH_REMIND;
        boolean isLauncherTop = UpgradeRemindManager.isLauncherTopApp(context);
        TorbeNexLog.info("PARA_OUC", "show isLauncherTopApp:" + isLauncherTop
            + ", type: " + dialogType);
        // Only the launcher check decides; no other state blocks a direct show here.
        if (isLauncherTop) {
            OucDialog dialog = showDialog(context);
            if (dialog != null) {
                dialog.show();
            }
        } else {
            TorbeNexLog.info("PARA_OUC", "add To enqueue");
            new LauncherDialogQueue().enqueue(LauncherDialogType.PUSH_REMIND);
            ParaSettings.getInstance().setShouldRemindLauncher(true);
        }
    }

    @Override
    public void showFromAms() {
        boolean shouldRemind = ParaSettings.getInstance().shouldRemindLauncher();
        TorbeNexLog.info("PARA_OUC", "showFromAms isShouldRemind:" + shouldRemind);
        // The flag is cleared first, so another call does nothing unless show sets the flag again.
        if (shouldRemind) {
            ParaSettings.getInstance().setShouldRemindLauncher(false);
            show(TorbeNexApplication.getInstance());
        }
    }
}
