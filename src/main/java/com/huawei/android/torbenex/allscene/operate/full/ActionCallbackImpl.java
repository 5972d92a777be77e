/*
 * Drives one engine-managed device through download, authorisation and upgrade by chaining the
 * engine's callbacks. startUpgrade starts the download, and a successful download starts
 * authorisation, which starts the upgrade. Every progress step becomes an all-scene status, is
 * posted to the main thread and goes to the single ResultCallback set by addCallback;
 * dismissDialog clears it. setControlListener runs a version check, setProgressListener fetches
 * the changelog, and removeCallback asks the engine for the current status. onUpgradeInfoChanged
 * must come first, since most methods read the device without a null check.
 */
package com.huawei.android.torbenex.allscene.operate.full;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.allscene.util.AllSceneUtils;
import com.huawei.android.torbenex.c.e.callback.model.CallbackResult;
import com.huawei.android.torbenex.c.e.callback.model.ControlCodeListener;
import com.huawei.android.torbenex.c.e.callback.model.ProgressListener;
import com.huawei.android.torbenex.c.e.callback.model.ResultCallback;
import com.huawei.android.torbenex.c.e.callback.model.UpgradeController;
import com.huawei.android.torbenex.scene.check.version.FullDeviceVersionChecker;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdate.IDescInfoCallback;
import com.huawei.hms.dupdate.IDownloadCallback;
import com.huawei.hms.dupdate.IRemoteAuthorization;
import com.huawei.hms.dupdate.IUpgradeCallback;
import com.huawei.hms.dupdate.IUpgradeStatusCallback;
import com.huawei.hms.dupdate.model.DescriptionInfo;
import com.huawei.hms.dupdate.model.ExecutePolicy;
import com.huawei.hms.dupdate.model.Progress;
import com.huawei.hms.dupdate.model.UpgradeInfo;
import com.huawei.hms.dupdateengine.DUpdateEngineProxy;
import com.huawei.hms.dupdateengine.constant.Constant;
import com.huawei.hms.dupdateengine.constant.DeviceIdType;
import com.huawei.hms.dupdateengine.constant.UpgradeErrorCode;
import com.huawei.hms.dupdateengine.constant.UpgradeStatus;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;

import app.remote.upgrade.view.RemoteDeviceFirmwareActivity;
import app.remote.upgrade.view.RemoteDeviceFirmwareView;

import java.util.List;

/**
 * The upgrade action of a device of the update engine (a full device, channel 0 or 3): checks, downloads,
 * authorises and upgrades it through {@link DUpdateEngineProxy}, and tells its callback the all-scene statuses
 * (45 downloading, 55 downloaded, 60 download failed, 85 upgrading, 105 upgraded, 100 upgrade failed, 36 refused,
 * 34 the version changed), each with the text that {@link FullDeviceUxMainStatus} gives it.
 */
public class ActionCallbackImpl implements UpgradeController {
    private static final String TAG = "AS_OUC";

    /**
     * Engine callbacks arrive on Binder threads, so results and listener codes are posted through
     * this handler to reach listeners on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The device this action works for; posted lambdas read it when they run, not when they are
     * posted.
     */
    private AllSceneUpgradeInfo upgradeInfo;

    /**
     * Only one callback at a time; addCallback replaces it and dismissDialog drops it.
     */
    private ResultCallback resultCallback;

    /**
     * The engine's description of a device.
     *
     * @param info the device, or null for a query about no device in particular
     * @param executePolicy the policy of the call, or null
     * @return the engine's upgrade info
     */
    public static UpgradeInfo buildUpgradeInfo(AllSceneUpgradeInfo info, ExecutePolicy executePolicy) {
        // A null device gives an empty device id, which FullDeviceListLoader uses to ask for the
        // whole device list.
        UpgradeInfo upgrade = new UpgradeInfo();
        upgrade.setUpgradeDevId(info == null ? "" : info.getDeviceId());
        upgrade.setDevIdType(DeviceIdType.OTHER);
        upgrade.setUpgradeType(Constant.UpgradeType.OTA);
        upgrade.setUpgradeApp(TorbeNexApplication.getInstance().getPackageName());
        // With no policy given, the engine's UpgradeInfo keeps its own default.
        if (executePolicy != null) {
            upgrade.setExecutePolicy(executePolicy);
        }
        return upgrade;
    }

    private static DUpdateEngineProxy engine() {
        return DUpdateEngineProxy.getInstance(TorbeNexApplication.getInstance());
    }

    @Override
    public void onUpgradeInfoChanged(@NonNull AllSceneUpgradeInfo info) {
        this.upgradeInfo = info;
    }

    /**
     * The callback is checked on the main thread when the lambda runs, so a result posted just
     * before dismissDialog is dropped.
     */
    private void report(int status, int errorCode, int engineStatus, int progress) {
        mainHandler.post(() -> {
            CallbackResult result = new CallbackResult(status, engineStatus, errorCode, progress, false);
            result.setDescInfo(describe(result));
            TorbeNexLog.info(TAG, upgradeInfo.getDeviceName() + " action result " + result);
            if (resultCallback != null) {
                resultCallback.onResult(result);
            }
        });
    }

    private String describe(CallbackResult result) {
        FullDeviceUxMainStatus status = FullDeviceUxMainStatus.fromOtaMainStatus(result,
            upgradeInfo.getDeviceChannel());
        // Null when FullDeviceUxMainStatus has no entry for the result on this device's channel.
        return status == null ? null : status.getDescInfoStr();
    }

    private void reportFailure(int errorCode, int failedStatus) {
        boolean isVersionGone = errorCode == UpgradeErrorCode.DOWNLOAD_NO_NEW_VERSION
            || errorCode == UpgradeErrorCode.INSTALL_NO_NEW_VERSION;
        // The engine's "no new version" download or install errors become status 34 with error
        // code 0. Any other code keeps the given status, for example a download error 7 gives
        // status 60 with code 7. The engine status is ERROR and the progress 0 in both cases.
        report(isVersionGone ? 34 : failedStatus, isVersionGone ? 0 : errorCode, UpgradeStatus.ERROR, 0);
    }

    @Override
    public void startUpgrade(@NonNull Context context, ExecutePolicy executePolicy) {
        TorbeNexLog.info(TAG, "startUpgrade " + upgradeInfo.getDeviceName());
        // One UpgradeInfo object is shared by the download, authorisation and upgrade calls.
        UpgradeInfo device = buildUpgradeInfo(upgradeInfo, executePolicy);
        try {
            engine().download(device, new IDownloadCallback.Stub() {
                @Override
                public void onDownloadProgress(int result, Progress progress) throws RemoteException {
                    // Status 60 goes out for a nonzero result, a missing progress or
                    // DOWNLOAD_FAIL; result 0 with a null progress gives 60 with code 0.
                    if (result != 0 || progress == null || progress.getStatus() == UpgradeStatus.DOWNLOAD_FAIL) {
                        reportFailure(result, 60);
                    } else if (progress.getStatus() == UpgradeStatus.DOWNLOAD_SUCCESS) {
                        report(55, 0, progress.getStatus(), 100);
                        // Authorisation starts inside the Binder callback, and a RemoteException
                        // from it propagates out of onDownloadProgress.
                        authorizeAndUpgrade(device);
                    } else {
                        // Any other engine status counts as still downloading and carries the
                        // engine's percent.
                        report(45, 0, progress.getStatus(), progress.getPercent());
                    }
                }
            });
        } catch (RemoteException e) {
            // If the download call itself fails, only a log line is written; the callback hears
            // nothing.
            TorbeNexLog.error(TAG, "startUpgrade RemoteException");
        }
    }

    private void authorizeAndUpgrade(UpgradeInfo device) throws RemoteException {
        engine().upgradeAuthorization(device, new IRemoteAuthorization.Stub() {
            @Override
            public void callback(int result, int authStatus) throws RemoteException {
                if (result != 0) {
                    // A refused authorisation is status 36, unless the engine says the version is
                    // gone, which is 34.
                    reportFailure(result, 36);
                    return;
                }
                // The upgrade is only requested after an authorisation result of 0.
                engine().upgrade(device, new IUpgradeCallback.Stub() {
                    @Override
                    public void onUpgradeProgress(int code, Progress progress) {
                        // Upgrade results mirror the download mapping: failure 100, success 105 at
                        // 100 %, anything else 85 with the engine's percent.
                        if (code != 0 || progress == null || progress.getStatus() == UpgradeStatus.UPGRADE_FAIL) {
                            reportFailure(code, 100);
                        } else if (progress.getStatus() == UpgradeStatus.UPGRADE_SUCCESS) {
                            report(105, 0, progress.getStatus(), 100);
                        } else {
                            report(85, 0, progress.getStatus(), progress.getPercent());
                        }
                    }
                });
            }
        });
    }

    /**
     * Retries the device's upgrade.
     */
    @Override
    public void startUpgradeWithListener(@NonNull Context context, ExecutePolicy executePolicy,
        RemoteDeviceFirmwareView remoteDeviceFirmwareView) {
        // The view is not used; the whole chain restarts from the download.
        startUpgrade(context, executePolicy);
    }

    /**
     * Fetches the changelog of the device's new version from the engine (0 done, 1 running, 2 failed).
     *
     * @param listener hears how it goes
     */
    @Override
    public void setProgressListener(ProgressListener listener) {
        if (listener == null) {
            return;
        }
        // Code 1 is posted before the engine is called, so the listener sees 1, then 0 or 2.
        mainHandler.post(() -> listener.onCode(1));
        try {
            engine().getDescInfo(buildUpgradeInfo(upgradeInfo, null), new IDescInfoCallback.Stub() {
                @Override
                public void onDescInfoObtain(int result, List<DescriptionInfo> descInfoList) {
                    // Success needs both an engine description and at least one new version on the
                    // device. The first description's text then goes onto every new version, with
                    // the language DeviceInfoUtils picks. The version objects are changed on the
                    // Binder thread before code 0 is posted.
                    boolean isFound = result == 0 && descInfoList != null && !descInfoList.isEmpty()
                        && !upgradeInfo.getBlNewVersionInfos().isEmpty();
                    if (isFound) {
                        for (AllSceneUpgradeInfo.BlNewVersionInfo version : upgradeInfo.getBlNewVersionInfos()) {
                            version.setChangelog(descInfoList.get(0).getDescription());
                            version.setChangelogLanguage(DeviceInfoUtils.chooseLanguage());
                        }
                    }
                    mainHandler.post(() -> listener.onCode(isFound ? 0 : 2));
                }
            });
        } catch (RemoteException e) {
            TorbeNexLog.error(TAG, "refreshChangelog RemoteException");
            mainHandler.post(() -> listener.onCode(2));
        }
    }

    /**
     * Checks the device: 10 while it runs, then 20 (a new version), or 25 (none, or the check failed).
     *
     * @param controlListener hears the codes
     */
    @Override
    public void setControlListener(@NonNull ControlCodeListener controlListener) {
        // Code 10 is given at once on the caller's thread, before the check starts.
        controlListener.onCode(10);
        new FullDeviceVersionChecker().checkVersion(upgradeInfo, checked -> {
            // A call status of -1 is a failed check, and the device's stored data is left as it
            // was.
            if (checked.getCallStatus() == -1) {
                controlListener.onCode(25);
                return;
            }
            AllSceneUtils.copyCheckResult(checked, upgradeInfo);
            // The check's results are copied onto the kept device first, so listeners hearing 20
            // already see the new versions.
            controlListener.onCode(checked.getStatus() == 20 ? 20 : 25);
        });
    }

    @Override
    public boolean isUpgrading() {
        // True from addCallback until dismissDialog, whatever the engine is doing.
        return resultCallback != null;
    }

    /**
     * Tells a callback the device's status as the engine has it.
     *
     * @param callback the callback
     */
    @Override
    public void removeCallback(@NonNull ResultCallback callback) {
        // resultCallback is left as it is; the given callback receives a snapshot built from the
        // engine's status.
        try {
            engine().getUpgradeStatus(buildUpgradeInfo(upgradeInfo, null), new IUpgradeStatusCallback.Stub() {
                @Override
                public void onUpgradeStatus(int result, int status) {
                    // A failed query keeps the stored status; otherwise the engine status is
                    // mapped, for example UPGRADING becomes 85. The error code and progress always
                    // come from the stored device.
                    int current = result != 0 ? upgradeInfo.getStatus() : toSceneStatus(status);
                    mainHandler.post(() -> callback.onResult(new CallbackResult(current, status,
                        upgradeInfo.getErrorCode(), upgradeInfo.getProgress(), false)));
                }
            });
        } catch (RemoteException e) {
            TorbeNexLog.error(TAG, "syncStatus RemoteException");
        }
    }

    private int toSceneStatus(int engineStatus) {
        switch (engineStatus) {
            case UpgradeStatus.DOWNLOADING:
                return 45;
            case UpgradeStatus.DOWNLOAD_SUCCESS:
                return 55;
            case UpgradeStatus.DOWNLOAD_FAIL:
                return 60;
            case UpgradeStatus.UPGRADING:
                return 85;
            case UpgradeStatus.UPGRADE_SUCCESS:
                return 105;
            case UpgradeStatus.UPGRADE_FAIL:
                return 100;
            default:
                // An engine status with no mapping keeps the device's stored status.
                return upgradeInfo.getStatus();
        }
    }

    @Override
    public void addCallback(@NonNull ResultCallback callback) {
        this.resultCallback = callback;
    }

    @Override
    public void dismissDialog() {
        resultCallback = null;
    }

    /**
     * Opens the device's firmware page.
     */
    @Override
    public void notifyStatus(@NonNull Context context, int status, @NonNull String deviceId) {
        Intent intent = new Intent(context, RemoteDeviceFirmwareActivity.class)
            .putExtra(RemoteDeviceFirmwareActivity.EXTRA_DEVICE_ID, deviceId);
        // Starting an activity from a context that is not an Activity, such as the application,
        // needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Shows what the device's status means.
     */
    @Override
    public void showDialog(int errorCode, Context context) {
        // Needs a last callback result on the device; its status and engine status are kept, and
        // only the error code is the one passed in.
        CallbackResult result = upgradeInfo.getLastCallbackResult();
        new AlertDialog.Builder(context).setTitle(upgradeInfo.getDeviceName())
            .setMessage(describe(new CallbackResult(result.getStatus(), result.getEngineStatus(), errorCode, 0, true)))
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }
}
