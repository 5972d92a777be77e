package com.huawei.android.torbenex.cota;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.cota.install.CotaInstallSelector;
import com.huawei.android.torbenex.newUtils.CotaInstallUtils;
import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.newUtils.CotaUtils;
import com.huawei.android.torbenex.newUtils.download.provider.CotaDownloadDialogManager;
import com.huawei.android.torbenex.notify.bean.HeadsUpNotification;
import com.huawei.android.torbenex.ui.activities.BaseActivity;
import com.huawei.android.torbenex.util.UpdateStateHelper;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.List;

/**
 * The dialogs of a COTA install, shown on the main thread over the top screen of the app (as a notification when no
 * screen shows).
 */
public final class CotaDialogManager {
    private static final String TAG = "COTA_OUC";

    private static final CotaDialogManager INSTANCE = new CotaDialogManager();

    private AlertDialog dialog;

    private CotaDialogManager() {
    }

    public static CotaDialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * Installs the downloaded package in the way of its install type; the direct type reboots at the end.
     *
     * @param context the context
     * @param isNightUpgrade whether the install runs at night
     */
    public void rebootToInstall(Context context, boolean isNightUpgrade) {
        List<String> paths = CotaInstallUtils.findInstallFilePaths(context);
        TorbeNexLog.info(TAG, "rebootToInstall, night " + isNightUpgrade + ", files " + paths.size());
        if (paths.isEmpty()) {
            return;
        }
        new CotaInstallSelector(CotaSettings.getInstance().getCotaInstallType()).installCota(paths.get(0));
    }

    /**
     * The package is downloaded: install it now?
     */
    public void showDownloadedDialog() {
        show(R.string.new_version_downloaded, R.string.cota_log_download_finish, R.string.cota_install_now,
                () -> rebootToInstall(TorbeNexApplication.getInstance(), false));
    }

    /**
     * The install has started; the phone restarts at its end.
     */
    public void showInstallStartedDialog() {
        show(R.string.optimization_notification_new_version_update, R.string.Emotion_50_AB_firmware_reboot_tip,
                android.R.string.ok, null);
    }

    /**
     * Install tonight? "Yes" turns the night install on.
     */
    public void showNightUpgradeDialog() {
        show(R.string.cota_night_upgrade_title, R.string.cota_night_upgrade_message, R.string.core_yes,
                () -> TorbeNexApplication.getConfig().setNightUpgradeEnabled(true));
    }

    /**
     * The install waits for the restart: restart now?
     */
    public void showRemindRebootDialog() {
        showRestartDialog();
    }

    /**
     * Restart now to finish the install?
     */
    public void showRestartDialog() {
        show(R.string.optimization_notification_new_version_update, R.string.cota_restart_remind_msg_plain,
                R.string.cota_restart_now, () -> CotaManager.rebootToInstallCota(TorbeNexApplication.getInstance()));
    }

    public void dismissDownloadDialog() {
        CotaDownloadDialogManager.getInstance().dismissDialog();
    }

    public void dismissAllDialogs() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        dismissDownloadDialog();
    }

    private void show(int titleId, int messageId, int confirmId, Runnable onConfirmed) {
        new Handler(Looper.getMainLooper()).post(() -> showNow(titleId, messageId, confirmId, onConfirmed));
    }

    private void showNow(int titleId, int messageId, int confirmId, Runnable onConfirmed) {
        Activity activity = BaseActivity.getTopActivity();
        if (activity == null || activity.isFinishing()) {
            Context context = TorbeNexApplication.getInstance();
            HeadsUpNotification notification = new HeadsUpNotification();
            notification.setNotificationId(CotaUtils.RESTART_NOTIFY_ID);
            notification.setTitle(context.getString(titleId));
            notification.setContent(context.getString(messageId));
            notification.setOptions("PopRestartAndInstall");
            CotaUtils.showHeadsUpNotificationDefault(notification, UpdateStateHelper.getCotaActivityClass(), context);
            return;
        }
        dismissAllDialogs();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(titleId).setMessage(messageId)
                .setPositiveButton(confirmId, (d, which) -> {
                    if (onConfirmed != null) {
                        onConfirmed.run();
                    }
                });
        if (onConfirmed != null) {
            builder.setNegativeButton(R.string.core_dialog_later, null);
        }
        dialog = builder.create();
        dialog.show();
    }
}
