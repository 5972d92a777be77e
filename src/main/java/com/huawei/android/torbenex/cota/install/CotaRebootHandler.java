/*
 * Drives a COTA install that completes through a reboot, as a lazily created singleton on top of
 * CotaInstaller. startInstall binds the update engine to the zip path, with progress going to the
 * inherited callback. onUnpackSuccess stores the reboot update path in OEM info and marks
 * ready-to-restart before starting the package-manager install. onResult tears the session down
 * and picks the follow-up from resumeType. onResumeStatus continues from a saved status, either
 * finishing at once or restarting or re-attaching the package-manager step.
 */
package com.huawei.android.torbenex.cota.install;

import android.content.Context;

import app.updater.UpdateEngineManager;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.cota.CotaManager;
import com.huawei.android.torbenex.cota.pms.PmsInstallManager;
import com.huawei.android.torbenex.newUtils.CotaReportUtils;
import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.newUtils.CotaUtils;
import com.huawei.android.torbenex.newUtils.cota.CotaProxy;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.network.powerkit.PowerKitManager;
import com.huawei.hms.dupdateengine.oeminfo.OemInfoOperator;

/**
 * cota升级处理流程
 */
public class CotaRebootHandler extends CotaInstaller {

    /**
     * Single shared handler, created on the first getInstance call.
     */
    private static CotaRebootHandler instance;

    /**
     * 构造方法
     */
    private CotaRebootHandler() {
    }

    /**
     * getInstance
     *
     * @return CotaRebootHandler
     */
    public static synchronized CotaRebootHandler getInstance() {
        // The method is synchronized on the class, so concurrent first calls still create just one
        // instance.
        if (instance == null) {
            instance = new CotaRebootHandler();
        }
        return instance;
    }

    /**
     * Failure clean-up used by onResult: reports status 4 with result list "90,", deletes install
     * data and notifies failure with type 1. It then sets the last check time to -1 and empties
     * the stored ready-to-restart version.
     */
    private void handleInstallFailed(Context context) {
        CotaReportUtils.reportCurrentStatus(4, "90" + ",");
        deleteDataAfterInstall(context);
        // notify installFailed
        notifyInstallFailed(1);
        TorbeNexApplication.getConfig().setLastCheckTime(-1L);
        StringTypeConfigEnum.VERSION_READY_TO_RESTART.writeValue("");
    }

    private void writeRebootUpdatePath() {
        // Stores the live update directory as the reboot update path; onUnpackSuccess calls this
        // before markReadyToRestart.
        OemInfoOperator.writeOemInfo("OEMINFO_COTA_REBOOT_UPDATE_PATH", "/data/cota/live_update");
    }

    @Override
    public void onResumeStatus(int resumeType, int status) {
        // In both the unpack-success and installing cases, resumeType 11 or a missing live update
        // directory ends the resume at once with result 85 and onSuccess. Otherwise the
        // package-manager step is started or re-attached.
        switch (status) {
            case 3: // STATUS_UNPACK_SUCCESS
                if (resumeType == 11
                        || !CotaManager.isLiveUpdateDirectoryExist()) {
                    CotaManager.recordResultForPai(85);
                    onSuccess(resumeType);
                } else {
                    // Unpack finished but no package-manager install was recorded, so it is
                    // started now with the installer's handler.
                    PmsInstallManager.getInstance().startPmsInstall(getInstallHandler());
                }
                break;
            case 5: // STATUS_APK_INSTALL_ING
                if (resumeType == 11
                        || !CotaManager.isLiveUpdateDirectoryExist()) {
                    CotaManager.recordResultForPai(85);
                    onSuccess(resumeType);
                } else {
                    // An install was already under way, so only the callback is re-registered, and
                    // message 9 is posted after the configured timeout in seconds (e.g. 30 becomes
                    // 30000 ms).
                    PmsInstallManager.getInstance().registerPmsCallback(getInstallHandler());
                    getInstallHandler().sendEmptyMessageDelayed(
                            9,
                            CotaSettings.getInstance().getPmsResultTimeout() * 1000L);
                }
                break;
            case 6: // STATUS_APK_INSTALL_SUCCESS
                CotaManager.recordResultForPai(85);
                onSuccess(resumeType);
                break;
            // A failed APK install still ends through onSuccess; only the recorded result differs,
            // 86 instead of 85.
            case 7: // STATUS_APK_INSTALL_FAILED
                CotaManager.recordResultForPai(86);
                onSuccess(resumeType);
                break;
                default:
                    break;
        }
    }

    @Override
    public void startInstall(String cotaZipPath) {
        UpdateEngineManager updateEngineManager = UpdateEngineManager.getInstance();
        updateEngineManager.setProgressListener(getUpdateEngineCallback());
        updateEngineManager.startBind(0, cotaZipPath);
    }

    @Override
    public int convertStatus(int status) {
        // Only status 5 is replaced, by the base class's install-type status; every other status
        // passes through unchanged.
        int realStatus = status;
        if (status == 5) {
            realStatus = getInstallTypeStatus();
        }
        return realStatus;
    }

    @Override
    public void onPrepare() {
        // If settings still flag an install in progress while the live update directory is gone,
        // the COTA state is moved to 7.
        if (CotaSettings.getInstance().isCotaInstalling() && !CotaManager.isLiveUpdateDirectoryExist()) {
            CotaProxy.getInstance().changeCotaState(TorbeNexApplication.getInstance(), 7);
        }
    }

    @Override
    public void onResult(boolean isSuccess, int resumeType) {
        TorbeNexLog.info("COTA_OUC", "handleResultForCotaInstall, isSuccess is " + isSuccess + ", resumeType is "
                + resumeType);

        // On every path the package-manager connection is released first, then the install status
        // is reset to 0, the hot install is marked complete and isConnected is cleared.
        PmsInstallManager.getInstance().disconnectPms();

        setInstallStatus(0);
        CotaSettings.getInstance().setHotInstallComplete(true);
        isConnected = false;
        // Only resumeType 15, and resumeType 12 with the live update directory present, keep this
        // true, so only those successes clear the auto update flag.
        boolean needCheckOtaPackge = true;
        Context context = TorbeNexApplication.getInstance();
        if (isSuccess) {
            if (resumeType == 15) {
                clearCota();
                // notify installSuccess
                notifyInstallSuccess(1);
            } else if (resumeType == 11) {
                if (!CotaManager.isLiveUpdateDirectoryExist()) {
                    CotaProxy.getInstance().changeCotaState(context, 7);
                }
                needCheckOtaPackge = false;
            } else if (resumeType == 12) {
                if (CotaManager.isLiveUpdateDirectoryExist()) {
                    clearCota();
                    notifyInstallSuccess(1);
                } else {
                    CotaProxy.getInstance().changeCotaState(context, 7);
                    needCheckOtaPackge = false;
                }
            } else if (resumeType == 13) {
                // resumeType 13 calls rebootToInstallCota instead of finishing here.
                CotaManager.rebootToInstallCota(context);
                needCheckOtaPackge = false;
            } else {
                TorbeNexLog.debug("COTA_OUC", "handleResultForCotaInstall resumeType = " + resumeType);
                needCheckOtaPackge = false;
            }
        } else {
            handleInstallFailed(context);
            needCheckOtaPackge = false;
        }
        // clear auto update flag
        if (needCheckOtaPackge) {
            CommonUtils.clearAutoUpdateFlag();
        }
        // The power resource hold is released on every path, success or failure.
        PowerKitManager.getInstance().unApplyForResourceUse(PowerKitManager.getGeneralReason(false, "cota install"));
    }

    @Override
    public void onUnpackError(int resumeType) {
        TorbeNexLog.info("COTA_OUC", "handleWhenUnpackFailed, unpack failed. resumeType: " + resumeType);
        // Unpack failure is always passed on as resumeType 15, whatever type came in.
        onInstallFailed(15);
    }

    @Override
    public void onUnpackSuccess() {
        // The custom result is cleared, the reboot path written and ready-to-restart marked, all
        // before the package-manager install starts.
        CotaUtils.clearTmeCustomResult();
        writeRebootUpdatePath();
        CotaManager.markReadyToRestart();
        PmsInstallManager.getInstance().startPmsInstall(getInstallHandler());
    }
}
