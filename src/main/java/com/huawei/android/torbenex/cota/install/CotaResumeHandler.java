/*
 * Handles the result of resuming a COTA install. After unpacking, it sets the COTA update flag
 * from the driver version and runs property initialisation. isFreeRebootReady reports whether the
 * hot install type and the status report allow the free reboot path. onResult disconnects
 * PmsInstallManager and then routes on the result code: some codes reboot now, some mark the
 * device ready to restart, and some change the COTA state. Failures go to handleInstallFail, which
 * either ends the install or leaves it waiting for a restart. The PowerKit resource is released at
 * the end in every case.
 */
package com.huawei.android.torbenex.cota.install;

import android.content.Context;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.cota.CotaManager;
import com.huawei.android.torbenex.cota.pms.PmsInstallManager;
import com.huawei.android.torbenex.newUtils.CotaPropUtils;
import com.huawei.android.torbenex.newUtils.CotaReportUtils;
import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.newUtils.CotaUtils;
import com.huawei.android.torbenex.newUtils.cota.CotaProxy;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.network.powerkit.PowerKitManager;

public class CotaResumeHandler extends CotaUpdateHandler {
    private static CotaResumeHandler sInstance;

    private CotaResumeHandler() {
    }

    public static synchronized CotaResumeHandler getInstance4() {
        CotaResumeHandler cotaResumeHandler;
        synchronized (CotaResumeHandler.class) {
            if (sInstance == null) {
                sInstance = new CotaResumeHandler();
            }
            cotaResumeHandler = sInstance;
        }
        return cotaResumeHandler;
    }

    @Override
    public void onUnpackSuccess() {
        TorbeNexLog.debug("COTA_OUC", "handleWhenUnpackSuccess, isFullEnhancedHalfReboot : " + CotaSettings.getInstance().isHotInstallTypeThree());
        CotaUtils.setCotaUpdateFlag(CotaPropUtils.getCotaVersionForDriver(TorbeNexApplication.getInstance()));
        startPropInit();
        waitPropProcess();
    }

    @Override
    public boolean isFreeRebootReady() {
        boolean isEnhancedHalfReboot = CotaSettings.getInstance().isHotInstallTypeThree();
        int reportStatus = CotaPropUtils.getUpdateStatusReport();
        // Both conditions must hold: hot install type three and an update status report of 3. If
        // either is missing, the result is false.
        if (!isEnhancedHalfReboot || reportStatus != 3) {
            return false;
        }
        return true;
    }

    private void handleInstallFail(Context context, int resumeType) {
        TorbeNexLog.info("COTA_OUC", "handleInstallFail");
        notifyInstallFailed(1);
        // The negated clause is true when the hot install status is 4 and no reboot is needed
        // after an unpack failure. That case, or resume type 11, ends the install: the restart
        // time and ready-to-restart version are cleared, the status is reset and the data is
        // deleted.
        if (resumeType == 11 || !(CotaSettings.getInstance().getHotInstallStatus() != 4 || CotaSettings.getInstance().needRebootWhenUnpackFailed())) {
            CotaReportUtils.reportCurrentStatus(4, "90,");
            TorbeNexApplication.getConfig().setRestartTime(-1L);
            StringTypeConfigEnum.VERSION_READY_TO_RESTART.writeValue("");
            setInstallStatus(0);
            CotaSettings.getInstance().setHotInstallComplete(true);
            deleteDataAfterInstall(context);
            return;
        }
        // In every other case the install stays incomplete, is marked as a failed live update and
        // waits for the next restart.
        TorbeNexLog.info("COTA_OUC", "handleInstallFail, free reboot failed, waiting for rebooting the phone");
        CotaSettings.getInstance().setHotInstallComplete(false);
        CotaSettings.getInstance().setLiveUpdateFailed(true);
        CotaManager.markReadyToRestart();
    }

    @Override
    public void onResult(boolean isSuccess, int result) {
        TorbeNexLog.info("COTA_OUC", "handleResultForCotaInstall, isSuccess is " + isSuccess + ", resumeType is " + result);
        PmsInstallManager.getInstance().disconnectPms();
        isConnected = false;
        TorbeNexApplication context = TorbeNexApplication.getInstance();
        boolean needReboot = false;
        // On success the install is closed first. needReboot then records whether the result
        // code's handling ends in a restart request.
        if (isSuccess) {
            setInstallStatus(0);
            CotaSettings.getInstance().setHotInstallComplete(true);
            // Code 15 always requests a restart. Codes 11 and 12 switch the COTA state to 7 while
            // the install is within 7 days. Code 12 requests a restart once the install is older
            // than that.
            if (result == 15) {
                notifyInstallSuccess(1);
                needReboot = true;
            } else if (result == 11) {
                if (!CotaManager.isCotaInstallOver7Days()) {
                    CotaProxy.getInstance().changeCotaState(context, 7);
                }
            } else if (result == 12) {
                if (CotaManager.isCotaInstallOver7Days()) {
                    notifyInstallSuccess(1);
                    needReboot = true;
                } else {
                    CotaProxy.getInstance().changeCotaState(context, 7);
                }
            } else if (result == 13) {
                // Code 13 reboots straight into the COTA install instead of only marking a
                // restart.
                CotaManager.rebootToInstallCota(context);
            } else {
                TorbeNexLog.info("COTA_OUC", "handleResultForCotaInstall, isSuccess is " + isSuccess + ", resumeType is " + result);
            }
        } else {
            handleInstallFail(context, result);
        }
        // The restart is marked and then handled once, after the branches, for codes 12 and 15
        // alike.
        if (needReboot) {
            CotaManager.markReadyToRestart();
            CommonUtils.handleReadyToRestart();
        }
        PowerKitManager.getInstance().unApplyForResourceUse(PowerKitManager.getGeneralReason(false, "cota install"));
    }
}
