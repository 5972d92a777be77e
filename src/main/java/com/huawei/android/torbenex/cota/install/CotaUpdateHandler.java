/*
 * Drives a COTA live update that is applied without a reboot, as a lazily created singleton on top
 * of CotaInstaller. After unpacking, onUnpackSuccess (hot-install type two only) writes start to
 * the live update property and polls it every 200 ms. Finish, failed or timeout goes through the
 * install handler to onLiveUpdateCheck, which starts the package-manager install or fails it.
 * onSkipInstall polls per-module results in global settings each second and posts 101, 102 or 103.
 * onResult reports the outcome and either clears install data or keeps it for a reboot.
 */
package com.huawei.android.torbenex.cota.install;

import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;

import app.recovery.version.UpdateUtils;
import app.updater.UpdateEngineManager;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.adapter.SettingsHelper;
import com.huawei.android.torbenex.cota.CotaManager;
import com.huawei.android.torbenex.cota.pms.PmsInstallManager;
import com.huawei.android.torbenex.newUtils.CotaPropUtils;
import com.huawei.android.torbenex.newUtils.CotaReportUtils;
import com.huawei.android.torbenex.newUtils.CotaSettings;
import com.huawei.android.torbenex.newUtils.CotaUtils;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.network.powerkit.PowerKitManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * cota升级处理流程
 */
public class CotaUpdateHandler extends CotaInstaller {
    /**
     * 轮询定时器
     */
    private Timer timer;

    /**
     * 定时查询次数
     */
    private int pollCount = 0;

    /**
     * 成功模块列表
     */
    private ArrayList<String> successModules = new ArrayList<>();

    /**
     * 失败模块列表
     */
    private ArrayList<String> failedModules = new ArrayList<>();

    /**
     * 是否已触发清理
     */
    private boolean finished = false;

    /**
     * Global setting keys read by checkAllModules; their count is the target, so success needs all
     * four in successModules.
     */
    private String[] moduleNames = {"cota_stk", "cota_hwcarrierconfig", "cota_launcher",
        "cota_settingsprovider"};

    /**
     * Lazily created by getInstance; the protected constructor lets subclasses exist.
     */
    private static CotaUpdateHandler instance;

    /**
     * 构造方法
     */
    protected CotaUpdateHandler() {
    }

    /**
     * Replaces the shared timer, resets pollCount and both result lists, then polls every second
     * starting at once. If the stk package is not installed, cota_stk counts as successful from
     * the start so it cannot hold up the result.
     */
    private void startModuleCheck() {
        timer = new Timer();
        pollCount = 0;
        successModules.clear();
        failedModules.clear();
        if (!isApkAvailable("com.android.stk")) {
            successModules.add("cota_stk");
        }
        // The task runs on the timer's thread, not the handler's, and reads and changes the result
        // lists there.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                checkAllModules();

                // All four modules in successModules posts 101. All four with a result but some
                // failed posts 102. Otherwise pollCount rises, and when it equals
                // getResultRetryTimes the poller posts 103. E.g. with 10 retry times the tenth
                // tick without a result times out, about 9 s after start, since the first tick
                // runs at 0 ms. A retry count of 0 or less never matches here, leaving the delayed
                // 103 from onSkipInstall.
                if (successModules.size() == moduleNames.length) {
                    notifyResult(101);
                    timer.cancel();
                    return;
                }

                if (successModules.size() + failedModules.size() == moduleNames.length) {
                    // One or more Modules Failed
                    notifyResult(102);
                    timer.cancel();
                    return;
                }

                TorbeNexLog.debug("COTA_OUC", "checkAllModules");
                pollCount++;
                
                if (CotaSettings.getInstance().getResultRetryTimes() == pollCount) {
                    TorbeNexLog.info("COTA_OUC", "checkAllModules, result: timeout.");
                    notifyResult(103);
                    // finishCheck runs here only when cota_stk still has no result, because
                    // otherwise checkAllModules has already run it.
                    if (!isStkDone()) {
                        finishCheck();
                    }
                    timer.cancel();
                }
            }
        }, 0L, 1000L);
    }

    /**
     * Records one code per module, taken from a success/failure pair (e.g. cota_launcher gives 93
     * or 94). A module not in successModules, whether failed or still pending, is recorded as a
     * failure. Nothing is recorded when the stk package is missing. It runs on every notifyResult
     * call.
     */
    private void reportModuleStatus() {
        for (String module: moduleNames) {
            boolean success = successModules.contains(module);
            if (isApkAvailable("com.android.stk")) {
                int resultCode = -1;
                switch (module) {
                    case "cota_stk":
                        resultCode = success ? 99 : 100;
                        break;
                    case "cota_hwcarrierconfig":
                        resultCode = success ? 91 : 92;
                        break;
                    case "cota_launcher":
                        resultCode = success ? 93 : 94;
                        break;
                    case "cota_settingsprovider":
                        resultCode = success ? 95 : 96;
                        break;
                    default:
                        break;
                }
                CotaManager.recordResultForPai(resultCode);
            }
        }
    }

    /**
     * Sends one update with torbenex_para=cota_live_update to the carrier config provider. It runs
     * at most once per hasNotifyHwcfg flag, because the flag is set only after update returns. If
     * the client can't be acquired or the call throws, the flag stays unset and a later call tries
     * again.
     */
    private void dealWithHwCfgLiveUpdate() {
        if (CotaSettings.getInstance().isHasNotifyHwcfg()) {
            return;
        }
        ContentProviderClient client = null;
        try {
            client = TorbeNexApplication.getInstance().getContentResolver().acquireUnstableContentProviderClient(
                    Uri.parse("content://com.huawei.carrierconfig.hwcarrierconfigprovider/hwcarrierconfigCotaUpdate"));
            if (null != client) {
                ContentValues values = new ContentValues();
                values.put("torbenex_para", "cota_live_update");
                TorbeNexLog.info("COTA_OUC", "dealWithHwCfgLiveUpdate, notify CarrierConfig");
                client.update(Uri.parse(
                        "content://com.huawei.carrierconfig.hwcarrierconfigprovider/hwcarrierconfigCotaUpdate"),
                        values, null, null);
                CotaSettings.getInstance().setHasNotifyHwcfg(true);
            }
        } catch (IllegalArgumentException e) {
            TorbeNexLog.error("COTA_OUC", "dealWithHwCfgLiveUpdate illegalArgumentException");
        } catch (Exception e) {
            TorbeNexLog.error("COTA_OUC", "dealWithHwCfgLiveUpdate exception");
        } finally {
            // closeClient is called on every path, with null if no client was acquired.
            UpdateUtils.closeClient(client, "dealWithHwCfgLiveUpdate");
        }
        TorbeNexLog.info("COTA_OUC", "dealWithHwCfgLiveUpdate, reload torbenex_presets.xml!");
        // Presets are reloaded after any attempt that gets past the flag check, whether or not the
        // provider was reached.
        TorbeNexApplication.getSettings().reloadPresets(TorbeNexApplication.getInstance());
    }

    /**
     * getInstance
     *
     * @return CotaUpdateHandler
     */
    public static synchronized CotaUpdateHandler getInstance() {
        if (instance == null) {
            instance = new CotaUpdateHandler();
        }
        return instance;
    }

    /**
     * Maps the live update property ignoring case: finish gives 12, failed gives 13, and any other
     * value gives 11.
     */
    private int getRealStatusFromInit() {
        int status;
        final String property = CotaPropUtils.getLiveUpdateProp();
        if ("finish".equalsIgnoreCase(property)) {
            status = 12;
        } else if ("failed".equalsIgnoreCase(property)) {
            status = 13;
        } else {
            TorbeNexLog.debug("COTA_OUC", "getRealStatusFromInit status = " + 11);
            status = 11;
        }
        return status;
    }

    /**
     * Removes any pending 103 fallback message before sending the result, so a poller result isn't
     * followed by the delayed timeout. This also applies to the poller's own 103.
     */
    private void notifyResult(int resultCode) {
        Message msg = getInstallHandler().obtainMessage();
        msg.what = resultCode;
        getInstallHandler().removeMessages(103);
        getInstallHandler().sendMessage(msg);
        reportModuleStatus();
    }

    /**
     * Ends a resume by version check: isCotaUpdateSuccess decides between onSuccess and
     * onInstallFailed, with the same resumeType.
     */
    private void handleCotaVersionResult(int resumeType) {
        TorbeNexLog.info("COTA_OUC", "handleCotaVersionResult, resumeType:" + resumeType);
        if (CotaUtils.isCotaUpdateSuccess()) {
            onSuccess(resumeType);
        } else {
            onInstallFailed(resumeType);
        }
    }

    /**
     * For resumeType 11 the version check decides. Otherwise completeInstall finishes with
     * resumeType unchanged, exactly as after a successful APK install.
     */
    private void resumeAfterApkInstallFailed(int resumeType) {
        TorbeNexLog.info("COTA_OUC", "resumeAfterUnpack, status is STATUS_APK_INSTALL_FAILED");
        if (resumeType == 11) {
            handleCotaVersionResult(resumeType);
        } else {
            completeInstall(resumeType);
        }
    }

    private void resumeAfterApkInstallSuccess(int resumeType) {
        TorbeNexLog.info("COTA_OUC", "resumeAfterUnpack, status is STATUS_APK_INSTALL_SUCCESS");
        if (resumeType == 11) {
            handleCotaVersionResult(resumeType);
        } else {
            completeInstall(resumeType);
        }
    }

    /**
     * When not 11 an install was already running, so only the callback is re-registered and
     * message 9 is posted after getPmsResultTimeout seconds.
     */
    private void resumeAfterApkInstalling(int resumeType) {
        TorbeNexLog.info("COTA_OUC", "resumeAfterUnpack, status is STATUS_APK_INSTALL_ING");
        if (resumeType == 11) {
            handleCotaVersionResult(resumeType);
        } else {
            PmsInstallManager.getInstance().registerPmsCallback(getInstallHandler());
            getInstallHandler().sendEmptyMessageDelayed(
                    9, CotaSettings.getInstance().getPmsResultTimeout() * 1000L);
        }
    }

    /**
     * The finished flag makes clearCota run at most once between startInstall calls, though both
     * checkAllModules and the timeout path call this; startInstall resets the flag.
     */
    private void finishCheck() {
        if (finished) {
            return;
        }
        finished = true;
        clearCota();
    }

    /**
     * Only modules without a result are read. After removePrefix with the current driver version,
     * the value is compared ignoring case: _1 adds the module to successModules and _2 to
     * failedModules. _0 or anything else leaves it pending for the next tick.
     */
    private void checkAllModules() {
        TorbeNexApplication context = TorbeNexApplication.getInstance();
        for (String moduleName : moduleNames) {
            if (!successModules.contains(moduleName) && !failedModules.contains(moduleName)) {
                final String currentVersion = CotaPropUtils.getCotaVersionForDriver(context);
                String flag = SettingsHelper.getGlobalString(context, moduleName, "");
                StringBuilder buffer = new StringBuilder("checkAllModules, module: ");
                flag = CotaUtils.removePrefix(flag, currentVersion);
                buffer.append(moduleName).append(" result: ").append(flag);
                if ("_0".equalsIgnoreCase(flag)) {
                    buffer.append(", initialized");
                } else if ("_2".equalsIgnoreCase(flag)) {
                    buffer.append(", failed");
                    failedModules.add(moduleName);
                } else if ("_1".equalsIgnoreCase(flag)) {
                    buffer.append(", success");
                    successModules.add(moduleName);
                } else {
                    buffer.append(", unknown result");
                }
                TorbeNexLog.info("COTA_OUC", buffer.toString());
                // Once cota_stk has a result, finishCheck clears the data, even while other
                // modules are still pending.
                if (isStkDone()) {
                    finishCheck();
                }
            }
        }
    }

    /**
     * When not 11, a failed property step fails the install as resumeType 15, as onLiveUpdateCheck
     * does for 13.
     */
    private void resumeAfterPropProcessFailed(int resumeType) {
        TorbeNexLog.info("COTA_OUC", "resumeAfterUnpack, status is STATUS_PROP_PROCESS_FAILED");
        if (resumeType == 11) {
            handleCotaVersionResult(resumeType);
        } else {
            onInstallFailed(15);
        }
    }

    /**
     * When not 11, the property step is done, so the package-manager install starts, as
     * onLiveUpdateCheck does for 12.
     */
    private void resumeAfterPropProcessFinish(int resumeType) {
        TorbeNexLog.info("COTA_OUC", "resumeAfterUnpack, status is STATUS_PROP_PROCESS_FINISH");
        if (resumeType == 11) {
            handleCotaVersionResult(resumeType);
        } else {
            PmsInstallManager.getInstance().startPmsInstall(getInstallHandler());
        }
    }

    /**
     * Otherwise the property step was under way, so polling restarts without writing start to the
     * property again.
     */
    private void resumeAfterPropProcessing(int resumeType) {
        TorbeNexLog.info("COTA_OUC", "resumeAfterUnpack, status is STATUS_PROP_PROCESS_ING");
        if (resumeType == 11) {
            handleCotaVersionResult(resumeType);
        }else {
            waitPropProcess();
        }
    }

    /**
     * Otherwise onUnpackSuccess runs again, which for hot-install type two rewrites the flag and
     * restarts the property step.
     */
    private void resumeAfterUnpackSuccess(int resumeType) {
        TorbeNexLog.info("COTA_OUC", "resumeAfterUnpack, status is STATUS_UNPACK_SUCCESS");
        if (resumeType == 11) {
            handleCotaVersionResult(resumeType);
        }else {
            onUnpackSuccess();
        }
    }

    /**
     * True only if the package manager finds the package; NameNotFoundException is logged and
     * gives false.
     */
    private boolean isApkAvailable(String packageName) {
        ApplicationInfo info = null;
        try {
            PackageManager pm = TorbeNexApplication.getInstance().getPackageManager();
            info = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            TorbeNexLog.error("COTA_OUC", "isApkAvailable, " + packageName + " does not exist");
        }
        return info != null;
    }

    /**
     * 检查相应的模块是否已经处理成功或失败
     * @param module module
     * @return boolean
     */
    private boolean isModuleDone(String module) {
        return successModules.contains(module) || failedModules.contains(module);
    }

    private boolean isStkDone() {
        return isModuleDone("cota_stk");
    }

    @Override
    public void onResumeStatus(int resumeType, int status) {
        // Statuses not listed here are ignored during a resume.
        switch (status) {
            case 7: // STATUS_APK_INSTALL_FAILED
                resumeAfterApkInstallFailed(resumeType);
                break;
            case 6: // STATUS_APK_INSTALL_SUCCESS
                resumeAfterApkInstallSuccess(resumeType);
                break;
            case 5: // STATUS_APK_INSTALL_ING
                resumeAfterApkInstalling(resumeType);
                break;
            case 13: // STATUS_PROP_PROCESS_FAILED
                resumeAfterPropProcessFailed(resumeType);
                break;
            case 12: // STATUS_PROP_PROCESS_FINISH
                resumeAfterPropProcessFinish(resumeType);
                break;
            case 11: // STATUS_PROP_PROCESS_ING
                resumeAfterPropProcessing(resumeType);
                break;
            case 3: // STATUS_UNPACK_SUCCESS
                resumeAfterUnpackSuccess(resumeType);
                break;
                default:
                    break;
        }
    }

    @Override
    public void onSkipInstall() {
        // Starts the per-second module poller, then posts 103 after retryTimes seconds as a
        // fallback, and then notifies the carrier config provider. E.g. 10 retry times gives a
        // 10000 ms fallback; the poller's own timeout at about 9 s removes it through
        // notifyResult.
        int retryTimes = CotaSettings.getInstance().getResultRetryTimes();
        TorbeNexLog.info("COTA_OUC", "startHwCfgLiveUpdate. cota result retry times : " + retryTimes);
        startModuleCheck();

        getInstallHandler().sendEmptyMessageDelayed(103, retryTimes * 1000);
        dealWithHwCfgLiveUpdate();
    }

    @Override
    public void startInstall(String cotaZipPath) {
        UpdateEngineManager updateEngineManager = UpdateEngineManager.getInstance();
        updateEngineManager.setProgressListener(getUpdateEngineCallback());
        // The engine is bound with the inherited callback before finished is reset, so this
        // install's finishCheck can clear data again.
        updateEngineManager.startBind(0, cotaZipPath);
        finished = false;
    }

    /**
     * 轮询属性处理结果
     */
    protected void waitPropProcess() {
        // Replaces the shared timer and resets the pollCount shared with startModuleCheck, then
        // reads the property every 200 ms on the timer thread. Finish sends 12 and failed sends
        // 13, and the install status is set to match. After getPropResultRetryTimes reads without
        // either, 14 is sent and status 13 is stored. E.g. 25 retries time out on the 25th read,
        // about 4.8 s after start.
        timer = new Timer();
        pollCount = 0;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                String property = CotaPropUtils.getLiveUpdateProp();
                TorbeNexLog.info("COTA_OUC", "dealWithApkAndHwCfg, checking prop result: " + property);
                if ("finish".equalsIgnoreCase(property)) {
                    getInstallHandler().sendEmptyMessage(12);
                    setInstallStatus(12);
                    timer.cancel();
                } else if ("failed".equalsIgnoreCase(property)) {
                    getInstallHandler().sendEmptyMessage(13);
                    setInstallStatus(13);
                    timer.cancel();
                } else {
                    TorbeNexLog.debug("COTA_OUC", "dealWithApkAndHwCfg");
                    pollCount++;
                    if (CotaSettings.getInstance().getPropResultRetryTimes() == pollCount) {
                        TorbeNexLog.info("COTA_OUC", "dealWithApkAndHwCfg, checking prop result: timeout");
                        getInstallHandler().sendEmptyMessage(14);
                        setInstallStatus(13);
                        timer.cancel();
                    }
                }
            }
        }, 0L, 200L);
    }

    /**
     * 触发属性初始化流程
     */
    protected void startPropInit() {
        TorbeNexLog.info("COTA_OUC", "dealWithPropLiveUpdate, trigger init process. timeout : "
                + CotaSettings.getInstance().getPropResultRetryTimes());

        // Status 11 is set before the property is written; convertStatus turns a saved 11 into 12,
        // 13 or 11 by reading that property.
        setInstallStatus(11);
        CotaPropUtils.setLiveUpdateProp("start");
    }

    @Override
    public int convertStatus(int status) {
        // Status 5 becomes the base class's install-type status and 11 is resolved from the live
        // update property; all others pass through.
        int realStatus = status;
        if (status == 5) {
            realStatus = getInstallTypeStatus();
        } else if (status == 11) {
            realStatus = getRealStatusFromInit();
        } else {
            TorbeNexLog.debug("COTA_OUC", "getRealStatusAfterUnpacking result = " + realStatus);
        }
        return realStatus;
    }

    @Override
    public void onLiveUpdateCheck(int status) {
        // Handles the property poller's messages. 12 records 87 and starts the package-manager
        // install. 13 and the 14 timeout both record 88, store status 13 and fail the install as
        // resumeType 15.
        switch (status) {
            case 12:
                TorbeNexLog.info("COTA_OUC", "CotaInstallHandler, status is STATUS_PROP_PROCESS_FINISH");
                CotaManager.recordResultForPai(87);
                setInstallStatus(12);
                PmsInstallManager.getInstance().startPmsInstall(getInstallHandler());
                break;
            case 13:
                TorbeNexLog.info("COTA_OUC", "CotaInstallHandler, status is STATUS_PROP_PROCESS_FAILED");
                CotaManager.recordResultForPai(88);
                setInstallStatus(13);
                onInstallFailed(15);
                break;
            case 14:
                TorbeNexLog.info("COTA_OUC", "CotaInstallHandler, status is STATUS_PROP_PROCESS_TIME_OUT");
                CotaManager.recordResultForPai(88);
                setInstallStatus(13);
                onInstallFailed(15);
                break;
                default:
                    TorbeNexLog.info("COTA_OUC", "CotaInstallHandler, status error!, status is " + status);
                    break;
        }
    }

    protected boolean isFreeRebootReady() {
        // True only for hot-install type two when the update status report reads 3.
        boolean isLiveUpdateReal = CotaSettings.getInstance().isHotInstallTypeTwo();
        int updateStatus = CotaPropUtils.getUpdateStatusReport();
        return isLiveUpdateReal && updateStatus == 3;
    }

    @Override
    public void onResult(boolean isSuccess, int resumeType) {
        boolean isCotaLiveUpdateReally = CotaSettings.getInstance().isHotInstallTypeTwo();
        TorbeNexLog.info("COTA_OUC", "handleResultForCotaInstall, isSuccess is " + isSuccess + ", resumeType is "
                + resumeType + ", isCotaLiveUpdateReally is " + isCotaLiveUpdateReally);
        // Builds a one-entry result list. Success gives 89, or 90 when the install continued after
        // an unpack failure; failure gives 90. Either way the notification uses type 2.
        StringBuilder resultNoStrBuilder = new StringBuilder("");
        if (isSuccess) {
            notifyInstallSuccess(2);
            if (CotaSettings.getInstance().isContinueWhenUnpackFailed()) {
                resultNoStrBuilder.append("90").append(",");
            } else {
                resultNoStrBuilder.append("89").append(",");
            }
            CotaUtils.setCotaUpgraded(TorbeNexApplication.getInstance());
            CommonUtils.cancelOtaNotification();
            TorbeNexApplication.getConfig().setUpgradeFinished(true);
            CotaSettings.getInstance().resetNotificationCount();
        } else {
            notifyInstallFailed(2);
            resultNoStrBuilder.append("90").append(",");
        }
        PmsInstallManager.getInstance().disconnectPms();
        // A failed type-two install with resumeType other than 11 is kept when the hot install
        // status isn't 4 or a reboot after unpack failure is required. Completion is set false and
        // live update failed true, and nothing is reported or deleted.
        if (isCotaLiveUpdateReally && !isSuccess && resumeType != 11
                && (CotaSettings.getInstance().getHotInstallStatus() != 4
                || CotaSettings.getInstance().needRebootWhenUnpackFailed())) {
            TorbeNexLog.info("COTA_OUC",
                    "handleResultForCotaInstall, free reboot failed, waiting for rebooting the phone");
            CotaSettings.getInstance().setHotInstallComplete(false);
            CotaSettings.getInstance().setLiveUpdateFailed(true);
        } else {
            // Otherwise the status is reported (3 on success, 4 on failure), install state is
            // reset, data is deleted, clearAllModules runs and the update state returns to 0.
            if (isSuccess) {
                CotaReportUtils.reportCurrentStatus(3, resultNoStrBuilder.toString());
            } else {
                CotaReportUtils.reportCurrentStatus(4, resultNoStrBuilder.toString());
            }
            setInstallStatus(0);
            CotaSettings.getInstance().setHotInstallComplete(true);
            isConnected = false;
            deleteDataAfterInstall(TorbeNexApplication.getInstance());
            CotaUtils.clearAllModules(isCotaLiveUpdateReally);
            CommonUtils.setCotaUpdateState(0);
        }
        // 更新结束后，解除休眠限制
        PowerKitManager.getInstance().unApplyForResourceUse(PowerKitManager.getGeneralReason(false, "cota install"));
    }

    @Override
    public void onUnpackError(int resumeType) {
        TorbeNexLog.info("COTA_OUC", "handleWhenUnpackFailed, unpack failed. resumeType: " + resumeType);
        // resumeType 11 ends with the version check. When isFreeRebootReady holds, the continue
        // flag is set, which makes onResult report 90, and the flow goes on as if unpack had
        // succeeded; otherwise the install fails.
        if (resumeType == 11) {
            handleCotaVersionResult(resumeType);
        } else if (isFreeRebootReady()) {
            CotaSettings.getInstance().setContinueWhenUnpackFailed(true);
            onUnpackSuccess();
        } else {
            onInstallFailed(resumeType);
        }
    }

    @Override
    public void onUnpackSuccess() {
        // Does nothing unless the install is hot-install type two.
        boolean isCotaLiveUpdateReally = CotaSettings.getInstance().isHotInstallTypeTwo();
        TorbeNexLog.debug("COTA_OUC", "handleWhenUnpackSuccess, isCotaLiveUpdateReally: " + isCotaLiveUpdateReally);
        if (isCotaLiveUpdateReally) {
            // In this order: the update flag is written for the current driver version, start is
            // written to the property, and polling begins.
            CotaUtils.setCotaUpdateFlag(CotaPropUtils.getCotaVersionForDriver(TorbeNexApplication.getInstance()));
            startPropInit();
            waitPropProcess();
        }
    }
}
