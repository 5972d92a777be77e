/*
 * Notifies the user about a COTA install on devices that apply it without a reboot. At start it
 * shows a progress notification. On success it replaces that with a result notification, writes
 * operator properties, may launch an app and broadcasts completion to the target packages. On
 * failure it shows a failure dialog and possibly a reboot reminder.
 */
package com.huawei.android.torbenex.cota.reboot;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.allscene.util.AllSceneUtils;
import com.huawei.android.torbenex.cota.CotaDialogManager;
import com.huawei.android.torbenex.cota.CotaManager;
import com.huawei.android.torbenex.newUtils.CotaPropUtils;
import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.newUtils.CotaUtils;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.ArrayList;

/**
 * 支持COTA的机型上（免重启机型上的COTA安装）
 */
public class FreeRebootNotifier implements RebootNotifier {
    private static final String TAG = "COTA_OUC";

    /**
     * Blocks the calling thread for 3 seconds before broadcasting, and an interrupt during the
     * wait skips all broadcasts. One intent is reused and retargeted with setPackage, so each
     * target package gets its own broadcast. An empty list sends none.
     */
    private void sendCompletedBroadcasts() {
        ArrayList<String> targetPkgs = TorbeNexApplication.getSettings().getTargetPackages();
        try {
            Thread.sleep(3000);
            Intent intent = new Intent();
            intent.setAction("huawei.intent.action.COTAINSTALL_COMPLETED");
            intent.setFlags(32);
            for (String name : targetPkgs) {
                intent.setPackage(name);
                TorbeNexApplication.getInstance().sendBroadcast(intent);
            }
        } catch (InterruptedException e) {
            TorbeNexLog.error(TAG, "sendBroadCastWhenFreeRebootFinished,Thread sleep Exception");
        }
    }

    private void finishCotaInstall() {
        CotaPropUtils.setVdfTargetOperator();
        CotaPropUtils.setBrandTargetOperator();
    }

    @Override
    public void startInstallNotify() {
        TorbeNexLog.info(TAG, "isCotaHotInstallCompleted:" + CotaSettings.getInstance().isHotInstallComplete());
        Context context = TorbeNexApplication.getInstance();
        // The progress notification is skipped when the settings screen is showing or the hot
        // install has already completed.
        if (!AllSceneUtils.isSettingsActivityShowing(false) && !CotaSettings.getInstance().isHotInstallComplete()) {
            CotaManager.showCotaInstallProgressNotification(context, CotaUtils.getNewCotaVersionNumber());
        }
    }

    @Override
    public void installSuccessNotify() {
        Context context = TorbeNexApplication.getInstance();
        CotaManager.cancelCotaInstallProgressNotification(context);
        String message = context.getString(R.string.vdf_cota_update_success, CotaUtils.getNewCotaVersionNumber());
        String title = context.getString(R.string.cota_new_version_update_success);
        CommonUtils.showNotification(2131241332, context.getString(R.string.optimization_app_name), title, message, context, null,
                false);
        finishCotaInstall();
        CotaUtils.startOneApkIfNeeded(context);
        // Kept last, since it sleeps for 3 seconds before sending.
        sendCompletedBroadcasts();
    }

    @Override
    public void installFailedNotify() {
        Context context = TorbeNexApplication.getInstance();
        CotaManager.cancelCotaInstallProgressNotification(context);
        CotaUtils.showUpdateFailedDialog(context);
        // The reboot reminder shows only when watching is allowed and either the hot install
        // status is not 4 or a reboot is required after an unpack failure. For example, status 4
        // with that flag false shows no reminder, while status 4 with it true does.
        if ((CotaSettings.getInstance().isWatchAllowed())
                && (CotaSettings.getInstance().getHotInstallStatus() != 4
                || CotaSettings.getInstance().needRebootWhenUnpackFailed())) {
            new Handler(Looper.getMainLooper()).post(() -> CotaDialogManager.getInstance().showRemindRebootDialog());
        }
    }
}
