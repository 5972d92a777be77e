/*
 * Notifies the user about a COTA install in half-reboot mode, where a restart follows unpacking.
 * At start it shows a progress notification. On success it cancels that and either hands off to
 * the TME custom flow, or prompts a restart, writes operator properties and may launch an app. On
 * failure it cancels the notification and shows a failure dialog.
 */
package com.huawei.android.torbenex.cota.reboot;

import android.content.Context;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.allscene.util.AllSceneUtils;
import com.huawei.android.torbenex.newUI.cota.CotaNewVersionDetailsActivity;
import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.newUtils.CotaStringSituation;
import com.huawei.android.torbenex.newUtils.CotaUtils;
import com.huawei.android.torbenex.cota.CotaDialogManager;
import com.huawei.android.torbenex.cota.CotaManager;
import com.huawei.android.torbenex.notify.bean.HeadsUpNotification;
import com.huawei.android.torbenex.newUtils.CotaPropUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * 半重启方式下COTA安装的通知
 */
public class HalfRebootNotifier implements RebootNotifier {
    private static final String TAG = "COTA_OUC";

    private void showRestartNotification() {
        Context context = TorbeNexApplication.getInstance();
        boolean forceInstall = CotaSettings.getInstance().isForceInstall();
        boolean isNightUpgradeEnabled = TorbeNexApplication.getConfig().isNightUpgradeEnabled();
        // Forced or night-upgrade installs get a heads-up notification instead of a dialog. When
        // both hold, the forced-install text wins, because content checks forceInstall first.
        if (forceInstall || isNightUpgradeEnabled) {
            String title = context.getString(R.string.optimization_notification_new_version_update);
            String content = forceInstall ? context.getString(R.string.cota_notify_restart_update,
                    CotaSettings.getInstance().getOperatorName(false))
                    : CotaStringSituation.RESTART_NIGHT_NOTIFICATION.getDisplayString();
            HeadsUpNotification headsUpNotification = new HeadsUpNotification();
            headsUpNotification.setNotificationId(2131241327);
            headsUpNotification.setContent(content);
            headsUpNotification.setTitle(title);
            headsUpNotification.setOptions("reboot_to_install");
            CotaUtils.showHeadsUpNotificationDefault(headsUpNotification, CotaNewVersionDetailsActivity.class, context);
        } else {
            // Without a forced or night upgrade, the user is asked directly with a restart dialog.
            CotaDialogManager.getInstance().showRestartDialog();
        }
    }

    private void finishCotaInstall() {
        CotaPropUtils.setVdfTargetOperator();
        CotaPropUtils.setBrandTargetOperator();
    }

    @Override
    public void startInstallNotify() {
        TorbeNexLog.info(TAG, "cota Hot Installed: " + CotaSettings.getInstance().isHotInstallComplete());
        Context context = TorbeNexApplication.getInstance();
        // 显示COTA安装进度通知
        if (!AllSceneUtils.isSettingsActivityShowing(false) && !CotaSettings.getInstance().isHotInstallComplete()) {
            CotaManager.showCotaInstallProgressNotification(context, CotaUtils.getNewCotaVersionNumber());
        }
    }

    @Override
    public void installSuccessNotify() {
        CotaManager.cancelCotaInstallProgressNotification(TorbeNexApplication.getInstance());
        // When the TME custom flow is ready it takes over, and no restart prompt, operator
        // properties or app start happen here.
        if (CotaUtils.isReadyStartTmeCustom()) {
            CotaUtils.startTMECustom();
        } else {
            showRestartNotification();
            // Operator properties are written after the restart prompt is shown, then an app is
            // started if needed.
            finishCotaInstall();
            CotaUtils.startOneApkIfNeeded(TorbeNexApplication.getInstance());
        }
    }

    @Override
    public void installFailedNotify() {
        CotaManager.cancelCotaInstallProgressNotification(TorbeNexApplication.getInstance());
        CotaUtils.showUpdateFailedDialog(TorbeNexApplication.getInstance());
    }
}
