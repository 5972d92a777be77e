package com.huawei.android.torbenex.enterprise.dialog;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.adapter.ActivityStarter;
import com.huawei.android.torbenex.ui.activities.MainEntranceActivity;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import ui.dialog.OucDialog;

/**
 * The dialogs of an enterprise update, shown over other apps: the download and install reminders, whose confirming
 * button opens the update screen, and the failed install. One dialog shows at a time.
 */
public final class EnterpriseDialogHelper {
    private static final String TAG = "E_OUC";

    private static final EnterpriseDialogHelper INSTANCE = new EnterpriseDialogHelper();

    private OucDialog dialog;

    private EnterpriseDialogHelper() {
    }

    public static EnterpriseDialogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Reminds the user to download the enterprise update.
     */
    public void showDownloadDialog() {
        showReminder(R.string.enterprise_download_remind_message, R.string.enterprise_download);
    }

    /**
     * Reminds the user to install the downloaded enterprise update.
     */
    public void showInstallDialog() {
        showReminder(R.string.enterprise_install_remind_message, R.string.enterprise_install);
    }

    /**
     * Tells the user that the enterprise update failed to install.
     */
    public void showInstallFailedDialog() {
        Context context = TorbeNexApplication.getInstance();
        show(new OucDialog.Builder(context)
            .setTitle(context.getString(R.string.enterprise_update_title))
            .setMessage(context.getString(R.string.enterprise_install_failed_message))
            .bindNeutralButton(context.getString(android.R.string.ok), null)
            .build());
    }

    private void showReminder(int messageId, int confirmId) {
        Context context = TorbeNexApplication.getInstance();
        show(new OucDialog.Builder(context)
            .setTitle(context.getString(R.string.enterprise_update_title))
            .setMessage(context.getString(messageId))
            .bindNeutralButton(context.getString(confirmId), (dialog, which) -> openUpdateScreen(context))
            .bindPositiveButton(context.getString(R.string.enterprise_later), null)
            .build());
    }

    private void openUpdateScreen(Context context) {
        ActivityStarter.startActivity(context, new Intent(context, MainEntranceActivity.class));
    }

    private void show(OucDialog newDialog) {
        if (dialog != null) {
            dialog.dismissAndRelease();
        }
        dialog = newDialog;
        dialog.applyDefaultWindow();
        dialog.show();
        TorbeNexLog.info(TAG, "enterprise dialog shown");
    }
}
