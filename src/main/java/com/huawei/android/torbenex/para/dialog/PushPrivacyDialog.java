/*
 * Shows a push privacy dialog of type PARA_PUSH_REMIND, with two notice texts in a custom layout.
 * It is shown directly only when the launcher is on top and ParaInfoManager's isUndone is false.
 * Otherwise it is queued for the launcher, and a flag is set that showFromAms consumes to retry
 * show. Agreeing dismisses the dialog, then triggers a parameter check when the network is up or
 * shows a short no-connection toast. Declining is only logged.
 */
package com.huawei.android.torbenex.para.dialog;

import ui.dialog.DialogFactory;
import ui.dialog.OucDialog;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.recovery.version.ToastUtils;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.para.data.ParaInfoManager;
import com.huawei.android.torbenex.para.helper.ParaSettings;
import com.huawei.android.torbenex.para.push.PushMsgHandler;
import com.huawei.android.torbenex.util.launcher.LauncherDialogQueue;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.android.torbenex.util.UpgradeRemindManager;
import com.huawei.hms.dupdateengine.constant.LauncherDialogType;
import com.huawei.hms.dupdateengine.constant.ParamDialogConstant;
import com.huawei.hms.dupdateengine.network.NetworkUtils;

public class PushPrivacyDialog extends BaseParaDialog {
    /**
     * Assigned at the start of show, so createBuilder, reached through showDialog, has a type to
     * read.
     */
    private ParamDialogConstant.ParaDialogType dialogType = null;

    private void onAgreeClicked(Context context, OucDialog dialog, int which) {
        TorbeNexLog.info("PARA_OUC", "agree");
        // dismissDialog clears the shared holder, so isDialogShowing is already false when the
        // check starts.
        dismissDialog();
        if (NetworkUtils.isNetworkAvailable()) {
            new PushMsgHandler().triggerParaCheck();
        } else {
            ToastUtils.showToastResource(
                context, R.string.error_not_connection_toast, Toast.LENGTH_SHORT);
        }
    }

    @Override
    OucDialog.Builder createBuilder(Context context) {
        OucDialog.Builder builder = DialogFactory.createBuilder(context, dialogType.getDialogType());
        Resources resources = context.getResources();
        // The layout is inflated from the application instance, while both texts come from the
        // passed context's resources.
        View pushPrivacyView = LayoutInflater.from(TorbeNexApplication.getInstance()).inflate(
            R.layout.privacy_dialog, null);
        TextView textPushReceiveNotify1 = pushPrivacyView.findViewById(R.id.push_dialog_notify1);
        textPushReceiveNotify1.setText(resources.getString(R.string.para_push_receive_notify));
        TextView textPushReceiveNotify2 = pushPrivacyView.findViewById(R.id.push_dialog_notify2);
        textPushReceiveNotify2.setText(resources.getString(R.string.para_push_receive_notify2));

        builder.setCancelable(false)
            .setContentView(pushPrivacyView)
            .setNeutralButton((dialog, which) -> onAgreeClicked(context, dialog, which))
            .setPositiveButton((dialog, which) -> TorbeNexLog.info("PARA_OUC", "disagree"));
        return builder;
    }

    @Override
    public void show(Context context) {
        dialogType = ParamDialogConstant.ParaDialogType.PARA_PUSH_REMIND;
        boolean isLauncherTop = UpgradeRemindManager.isLauncherTopApp(context);
        boolean isUndone = ParaInfoManager.getInstance().isUndone();
        TorbeNexLog.info("PARA_OUC", "show isLauncherTopApp:" + isLauncherTop + ", isUndone: " + isUndone
            + ", type: " + dialogType);
        // Both conditions are needed for a direct show; failing either queues the dialog as
        // PARA_PUSH.
        if (isLauncherTop && !isUndone) {
            OucDialog dialog = showDialog(context);
            if (dialog != null) {
                dialog.show();
            }
        } else {
            new LauncherDialogQueue().enqueue(LauncherDialogType.PARA_PUSH);
            ParaSettings.getInstance().setShouldRemindLauncher(true);
        }
    }

    @Override
    public void showFromAms() {
        // The flag is cleared before show runs. If show still cannot display the dialog, it queues
        // it and sets the flag again.
        boolean shouldRemind = ParaSettings.getInstance().shouldRemindLauncher();
        TorbeNexLog.info("PARA_OUC", "showFromAms isShouldRemind:" + shouldRemind);
        if (shouldRemind) {
            ParaSettings.getInstance().setShouldRemindLauncher(false);
            show(TorbeNexApplication.getInstance());
        }
    }
}
