/*
 * Runs a COTA package install through the update engine and reacts to the engine's callbacks.
 * startInstall registers the inherited engine callback and starts the unpack. The engine then
 * reports back through onUnpackError, onUnpackSuccess, onResumeStatus and onResult. A successful
 * unpack records a reboot update path in OEM info and reports success. It then reboots into the
 * install, unless HOTA and COTA updates are both pending. onResult resets the install state and
 * releases the PowerKit resource whether or not the install succeeded.
 */
package com.huawei.android.torbenex.cota.install;

import android.content.Context;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.cota.CotaManager;
import com.huawei.android.torbenex.newUtils.CotaReportUtils;
import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.newUtils.CotaUtils;
import com.huawei.android.torbenex.util.UpdateStateHelper;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.network.powerkit.PowerKitManager;
import com.huawei.hms.dupdateengine.oeminfo.OemInfoOperator;

import app.updater.UpdateEngineManager;

public class CotaInstallHandler extends CotaInstaller {
    private static CotaInstallHandler sInstance;

    private CotaInstallHandler() {
    }

    /**
     * Lazily creates the single shared instance. The inner block takes the same class monitor that
     * the synchronized static method already holds, and Java re-enters it without blocking.
     */
    public static synchronized CotaInstallHandler getInstance() {
        CotaInstallHandler cotaInstallHandler;

        synchronized (CotaInstallHandler.class) {
            if (sInstance == null) {
                sInstance = new CotaInstallHandler();
            }
            cotaInstallHandler = sInstance;
        }
        return cotaInstallHandler;
    }

    @Override
    public int convertStatus(int status) {
        return status;
    }

    @Override
    public void startInstall(String path) {
        UpdateEngineManager updateEngineManager = UpdateEngineManager.getInstance();
        // The listener is set before startUnzipBind so that callbacks raised once the unpack
        // starts reach this handler.
        updateEngineManager.setProgressListener(getUpdateEngineCallback());
        updateEngineManager.startUnzipBind(0, path);
    }

    @Override
    public void onUnpackError(int result) {
        TorbeNexLog.info("COTA_OUC", "handleWhenUnpackFailed, unpack failed. resumeType: " + result);
        onInstallFailed(15);
    }

    @Override
    public void onUnpackSuccess() {
        writeRebootUpdatePath();
        onSuccess(12);
        notifyInstallSuccess(0);
        CotaUtils.clearTmeCustomResult();
        // When HOTA and COTA updates both exist (a fusion update), no reboot happens here and the
        // HOTA update goes on. Otherwise the device reboots now to apply the COTA package.
        if (!UpdateStateHelper.isHotaAndCotaExist()) {
            CotaManager.rebootToInstallCota(TorbeNexApplication.getInstance());
        }
    }

    @Override
    public void onResumeStatus(int preStatus, int suspendReason) {
        // A resume with suspend reason 3 is handled as if the unpack had just finished. Other
        // reasons are ignored.
        if (suspendReason == 3) {
            onUnpackSuccess();
        }
    }

    public void handleInstallFail(Context context) {
        // In a fusion update only the failure is notified. Downloaded data and settings are left
        // untouched so the HOTA update can continue.
        if (UpdateStateHelper.isHotaAndCotaExist()) {
            TorbeNexLog.info("COTA_OUC", "handleInstallFail, it's fusion update, so need go on update hota");
            notifyInstallFailed(0);
            return;
        }
        TorbeNexLog.info("COTA_OUC", "handleInstallFail");
        CotaReportUtils.reportCurrentStatus(4, "90,");
        UpdateSettingsStore updateSetting = TorbeNexApplication.getConfig();
        // Otherwise the install data is removed, the new-COTA status is set to 1 and the failure
        // flag is stored before listeners are told.
        deleteDataAfterInstall(context);
        CotaUtils.setStatusForNewCotaFound(context, 1);
        updateSetting.setCotaInstallFailed(true);
        notifyInstallFailed(0);
    }

    @Override
    public void onResult(boolean isSuccess, int result) {
        TorbeNexLog.info("COTA_OUC", "handleResultForCotaInstall, isSuccess is " + isSuccess + ", resumeType is " + result);
        if (!isSuccess) {
            handleInstallFail(TorbeNexApplication.getInstance());
        }
        // These clean-up steps run on both success and failure, after any failure handling above.
        setInstallStatus(0);
        CotaSettings.getInstance().setHotInstallComplete(true);
        isConnected = false;
        PowerKitManager.getInstance().unApplyForResourceUse(PowerKitManager.getGeneralReason(false, "cota install"));
    }

    private void writeRebootUpdatePath() {
        OemInfoOperator.writeOemInfo("OEMINFO_COTA_REBOOT_UPDATE_PATH", "/data/cota/reboot_update");
    }
}
