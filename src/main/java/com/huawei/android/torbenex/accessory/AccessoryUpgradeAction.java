/*
 * Acts as the upgrade controller for one accessory and turns the accessory manager's state codes
 * into the codes the UI status uses. onUpgradeInfoChanged binds it to an AllSceneUpgradeInfo,
 * looks up that device's AccessoryUpdateManager and creates a dialog presenter; the other methods
 * rely on those fields. addCallback registers statusListener under "as_action_callback" and
 * forwards the filtered, mapped states to the ResultCallback. setControlListener registers a check
 * listener under "as_check_callback" and reports a single code for each check. startUpgrade picks
 * install, direct download or a confirmation dialog from the manager's current state, and
 * notifyStatus opens one of two activities.
 */
package com.huawei.android.torbenex.accessory;

import accessory.check.AccessoryUpdateManager;
import accessory.check.CheckRegistry;
import accessory.check.StatusCallback;
import app.ota.db.OtaDatabaseManager;
import app.update.ui.AccessoryUiHelper;
import ouc.core.accessory.ui.presenter.AccessoryDetailPresenter;
import app.update.notify2.UpdateNotifierRegistry;
import app.update.accessory2.UpdateUtils;
import app.remote.upgrade.view.RemoteDeviceFirmwareView;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.c.e.callback.model.CallbackResult;
import com.huawei.android.torbenex.c.e.callback.model.ControlCodeListener;
import com.huawei.android.torbenex.c.e.callback.model.ProgressListener;
import com.huawei.android.torbenex.c.e.callback.model.ResultCallback;
import com.huawei.android.torbenex.c.e.callback.model.UpgradeController;
import com.huawei.android.torbenex.c.e.dialog.activity.AsAccessoryDialogPresenter;
import com.huawei.android.torbenex.check.DeviceActionController;
import com.huawei.android.torbenex.check.DeviceCheckManager;
import com.huawei.android.torbenex.report.HiViewReporter;
import com.huawei.android.torbenex.report.log.StepInfo;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.android.torbenex.downloadcommon.DownloadUtils;
import com.huawei.hms.dupdate.model.ExecutePolicy;
import com.huawei.torbenex.mvp.activity.AsAccessoryActivity;
import com.huawei.torbenex.mvp.activity.AsAccessoryCurrentActivity;
import com.huawei.torbenex.report.ReportUtils;

public class AccessoryUpgradeAction implements UpgradeController {
    private AccessoryUpdateManager engine;
    private String deviceId;

    /**
     * Non-null while a UI callback is registered; isUpgrading reports this, and dismissDialog
     * clears it.
     */
    private ResultCallback statusCallback;
    /**
     * One-shot listener for the check now running; notifyCheckResult clears it after the first
     * code it delivers.
     */
    private ControlCodeListener checkCallback;
    /**
     * Built once by getCheckListener and then reused.
     */
    private StatusCallback checkListener;
    private AccessoryDetailPresenter detailPresenter;
    private AllSceneUpgradeInfo upgradeInfo;

    private StatusCallback statusListener = new StatusCallback() {
        @Override
        public void onProgress(int progress) {
            // Progress goes out with the UI status unchanged, and lastStatus is set to that same
            // status.
            TorbeNexLog.debug("AS_OUC", "onProgress: " + progress);
            if (null != statusCallback) {
                CallbackResult callbackResult = new CallbackResult();
                callbackResult.setProgress(progress);
                callbackResult.setStatus(upgradeInfo.getStatus());
                upgradeInfo.setLastStatus(upgradeInfo.getStatus());
                statusCallback.onResult(callbackResult);
            }
        }

        @Override
        public void onStatus(int status) {
            TorbeNexLog.info("AS_OUC", "onStatus: " + status);
            // Status 300 is handled before everything else because it replaces engine, which the
            // later steps read.
            if (handleBaseManagerUpdate(status)) return;
            if (null != statusCallback) {
                // The manager's state code is pushed to the notifier before any filtering, so it
                // sees states the UI callback never gets.
                UpdateNotifierRegistry.getInstance(deviceId).updateStateCode(engine.getStateCode());
                // State 180 is held back from the UI when the stored record is in front mode or
                // the install is silent.
                if (status == 180
                        && (engine.getAccessoryRecordFromDb().isFrontMode()
                        || engine.isSilentInstallFlag())) {
                    TorbeNexLog.info("AS_OUC", "onStatus is frontMode");
                    return;
                }
                if (status == 160) {
                    TorbeNexLog.info("AS_OUC", "onStatus is UNZIP_SUCCESS");
                    return;
                }
                // A mapped status of -1 is treated as having no UI meaning and is dropped.
                CallbackResult callbackResult = mapStatus(status);
                if (callbackResult.getStatus() == -1) {
                    TorbeNexLog.info("AS_OUC", "onStatus: ignore status " + status);
                    return;
                }
                // State 30 maps to 20 in mapStatus but is still kept from the UI callback here.
                if (status == 30) {
                    TorbeNexLog.info("AS_OUC", "onStatus is HAS_NEW_VERSION");
                    return;
                }
                // While the UI already shows status 90, a further error is not forwarded, so the
                // first error and its message stay shown.
                if (upgradeInfo.getStatus() == 90
                        && callbackResult.getStatus() == 90) {
                    TorbeNexLog.info("AS_OUC", "onStatus: current is install error return");
                    return;
                }
                // lastStatus and the engine status are recorded before the callback runs, so the
                // receiver can compare old and new values.
                upgradeInfo.setLastStatus(upgradeInfo.getStatus());
                upgradeInfo.setEngineStatus(CheckRegistry.getOrCreateById(deviceId).getStateCode());
                statusCallback.onResult(callbackResult);
            }
        }
    };

    // Status 300: fetch the device's manager again and re-register the action callback on it
    private boolean handleBaseManagerUpdate(int status) {
        if (status == 300) {
            engine = CheckRegistry.getOrCreateById(deviceId);
            if (statusCallback != null) {
                this.addCallback(statusCallback);
            }
            TorbeNexLog.info("AS_OUC", "isNeedUpdateBaseManager true");
            return true;
        }
        return false;
    }

    /**
     * The branches are tested in order and the first match wins. For example, 140 gives 65; 250
     * gives 90 with error code 250 and the not-charging text; 90 is not an error code and gives
     * 75. A status that matches no branch is only logged, and its status is not set here.
     */
    private CallbackResult mapStatus(int status) {
        TorbeNexLog.info("AS_OUC", "updateStatus status: " + status);
        CallbackResult callbackResult = new CallbackResult();
        if (status == 50) {
            callbackResult.setStatus(45);
            callbackResult.setProgress(0);
        } else if (status == 60) {
            callbackResult.setStatus(55);
        } else if (status == 70) {
            callbackResult.setStatus(60);
        } else if (isDownloadingStatus(status)) {
            callbackResult.setStatus(65);
        } else if (status == 220) {
            callbackResult.setStatus(70);
        } else if (isErrorStatus(status)) {
            callbackResult.setErrorCode(status);
            callbackResult.setErrorMsg(getStatusText(status));
            callbackResult.setStatus(90);
        } else if (isUpdatingStatus(status)) {
            callbackResult.setStatus(75);
        } else if (status == 185) {
            callbackResult.setStatus(85);
        } else if (status == 190) {
            callbackResult.setStatus(35);
        } else if (isReadyStatus(status)) {
            callbackResult.setStatus(20);
        } else {
            TorbeNexLog.info("AS_OUC", "transResult unknown status " + status);
        }
        return callbackResult;
    }

    private boolean isUpdatingStatus(int status) {
        return status == 90
                || status == 100
                || status == 120
                || status == 130
                || status == 150;
    }

    private boolean isDownloadingStatus(int status) {
        return status == 170
                || status == 140
                || status == 110;
    }

    /**
     * Unlike the other helpers, this one takes UI status codes, which setControlListener reads
     * from upgradeInfo; all but 10 are outputs of mapStatus.
     */
    private boolean isBlockingCheck(int status) {
        return status == 10
                || status == 85
                || status == 45
                || status == 55
                || status == 75;
    }

    private boolean isReadyStatus(int status) {
        return status == 160
                || status == 180
                || status == 30;
    }

    private boolean isErrorStatus(int status) {
        return status == 200
                || status == 210
                || status == 240
                || status == 270
                || status == 250
                || status == 280
                || status == 260
                || status == 290
                || status == 400
                || status == 320
                || status == 230;
    }

    /**
     * check回调构造
     * @return StatusCallback
     */
    private StatusCallback getCheckListener() {
        if (checkListener != null) {
            return checkListener;
        }
        return checkListener = new StatusCallback() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onStatus(int status) {
                if (checkCallback == null) {
                    TorbeNexLog.info("AS_OUC", "onStatus check checkCallback is null ");
                    return;
                }
                TorbeNexLog.info("AS_OUC", "onStatus check: " + status);
                // 30 ends the check. Front-mode state 180 reports 85; otherwise the current state
                // is mapped, with 25 when it is unmapped. Example: state 160 maps to 20, so 20 is
                // reported. The version fields are then copied from the manager.
                switch (status) {
                    case 30 :
                        int currentStatus = engine.getStateCode();
                        if (currentStatus == 180
                                && engine.getAccessoryRecordFromDb().isFrontMode()) {
                            notifyCheckResult(85);
                        } else {
                            int targetStatus = mapStatus(currentStatus).getStatus();
                            if (targetStatus == -1) {
                                notifyCheckResult(25);
                            } else {
                                notifyCheckResult(targetStatus);
                            }
                        }
                        upgradeInfo.setCurrentBlVersion(engine.getDeviceModel());
                        upgradeInfo.setTargetBlVersion(engine.getStoredDeviceName());
                        upgradeInfo.setTargetBlVersionId(engine.getAccessoryRecord().getVersionId());
                        break;
                    // 40 and 230 report 25. Other statuses are ignored and leave checkCallback
                    // waiting for a later one.
                    case 40:
                    case 230:
                        notifyCheckResult(25);
                        break;
                    default :
                        break;
                }
            }
        };
    }

    /**
     * Delivers at most one code for each registered listener, because the listener is cleared
     * after the call.
     */
    private void notifyCheckResult(int code) {
        if (checkCallback != null) {
            checkCallback.onCode(code);
            TorbeNexLog.info("AS_OUC", "onStatus check callback");
            checkCallback = null;
        } else {
            TorbeNexLog.info("AS_OUC", "onStatus check callback is null");
        }
    }

    /**
     * Covers the same codes as isErrorStatus. The disconnect text includes the manager's
     * description, and codes not listed fall back to the auth-failure title.
     */
    private String getStatusText(int errorCode) {
        switch (errorCode) {
            case 200:
            case 210:
                return TorbeNexApplication.getInstance().getResources()
                        .getString(R.string.emui_90_install_auth_failed_title);
            case 240:
            case 270:
                return TorbeNexApplication.getInstance().getResources()
                        .getString(R.string.as_low_battery);
            case 250:
            case 280:
            case 260:
            case 290:
                return TorbeNexApplication.getInstance().getResources()
                        .getString(R.string.as_not_in_charging);
            case 320:
                return TorbeNexApplication.getInstance().getResources()
                        .getString(R.string.accessory_delay_update_status);
            case 230:
            case 400:
                return TorbeNexApplication.getInstance().getResources()
                        .getString(R.string.accessory_dialog_disconnect, engine.getDescription());
            default:
                return TorbeNexApplication.getInstance().getResources()
                        .getString(R.string.emui_90_install_auth_failed_title);
        }
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
    }

    @Override
    public void showDialog(int status, Context context) {
        TorbeNexLog.info("AS_OUC", "onDetailsClick errorCode: " + status);
        // Event 702 is reported before the presenter is asked. The presenter is null until
        // onUpgradeInfoChanged has run, and then nothing is shown.
        HiViewReporter.reportByEventId(upgradeInfo, 702);
        if (detailPresenter != null) {
            detailPresenter.onDetailsClick(status);
        }
    }

    @Override
    public void dismissDialog() {
        // Clearing the callback makes isUpgrading return false; the listener registered by
        // addCallback is unregistered by the same name.
        statusCallback = null;
        engine.removeControlCallback("as_action_callback");
    }

    @Override
    public void startUpgrade(@NonNull Context context, ExecutePolicy executePolicy) {
        TorbeNexLog.info("AS_OUC", "onUpdateClick");
        // engine stays null until onUpgradeInfoChanged has run, and then the click does nothing.
        if (engine == null) {
            return;
        }
        ReportUtils.reportStep(upgradeInfo, new StepInfo(101));
        HiViewReporter.reportByEventId(upgradeInfo, 703);
        int currentStatus = engine.getStateCode();
        TorbeNexLog.info("AS_OUC", "onUpdateClick currentStatus: " + currentStatus);
        // In states 160 and 180 installation starts directly.
        if (currentStatus == 160
                || currentStatus == 180) {
            engine.startInstall(2, false);
        } else if (currentStatus == 30) {
            if (!UpdateUtils.isNetworkReady()) {
                CommonUtils.notifyNoNetwork(context);
                return;
            }
            boolean hasDownloadTask = OtaDatabaseManager
                    .getInstance().hasAccessoryByMac(context, deviceId);
            // The download starts directly when the network type is 3, or when a download task
            // already exists for this MAC and the upgrade scope is "all". Otherwise the user is
            // asked through the presenter's upgrade dialog.
            boolean mobileDownload = (DownloadUtils.getNetworkType(
                    context) == 3)
                    || (hasDownloadTask && "all".equals(engine.getUpgradeScope()));
            if (mobileDownload) {
                engine.startUpgradeFlow(2);
            } else {
                detailPresenter.startUpgradeDialog(2);
            }
        } else {
            TorbeNexLog.info("AS_OUC", "onUpdateClick error current status: " + currentStatus);
            // Any other state cannot start an upgrade, so the device status is synced again
            // instead.
            DeviceActionController.getInstance().syncStatus(upgradeInfo);
        }
    }

    @Override
    public boolean isUpgrading() {
        return statusCallback != null;
    }

    @Override
    public void startUpgradeWithListener(@NonNull Context context, ExecutePolicy executePolicy,
                                         RemoteDeviceFirmwareView remoteDeviceFirmwareView) {
        TorbeNexLog.info("AS_OUC", "onRetryClick");
        // Runs a new device check for this accessory through DeviceCheckManager.
        DeviceCheckManager.getInstance().checkDevice(upgradeInfo);
    }

    @Override
    public void removeCallback(@NonNull ResultCallback statusCallback) {
        // The parameter shadows the field, so the current state is sent to the callback passed in.
        // If the state is unmapped, 35 is sent instead.
        TorbeNexLog.info("AS_OUC", "syncStatus");
        int currentStatus = engine.getStateCode();
        CallbackResult callbackResult = mapStatus(currentStatus);
        if (callbackResult.getStatus() == -1) {
            callbackResult.setStatus(35);
        }
        statusCallback.onResult(callbackResult);
    }

    @Override
    public void notifyStatus(@NonNull Context context, int swStatus, @NonNull String deviceId) {
        int currentStatus = engine.getStateCode();
        TorbeNexLog.info("AS_OUC", "onItemClick status: " + swStatus
                + " currentStatus: " + currentStatus
                + " deviceName: " + upgradeInfo.getDeviceName());
        // Statuses 10, 25 and 35, or manager states 0 and 190, open the current-version screen
        // with the address and category. Every other case opens the accessory upgrade activity.
        // The deviceId used here is the parameter, not the field.
        if (swStatus == 10
                || swStatus == 25
                || swStatus == 35
                || currentStatus == 0
                || currentStatus == 190) {
            Intent intent = new Intent(context, AsAccessoryCurrentActivity.class);
            intent.putExtra("address", deviceId);
            intent.putExtra("category", upgradeInfo.getCategory());
            // SINGLE_TOP reuses the screen when it is already at the top of the task instead of
            // stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        } else {
            AccessoryUiHelper.startAccessoryActivity(context, AsAccessoryActivity.class, deviceId);
        }
    }

    @Override
    public void addCallback(@NonNull ResultCallback statusCallback) {
        // Replaces any earlier callback; statusListener forwards only to the latest one.
        this.statusCallback = statusCallback;
        engine.addControlCallback("as_action_callback", statusListener);
    }

    @Override
    public void onUpgradeInfoChanged(@NonNull AllSceneUpgradeInfo upgradeInfo) {
        // Must run before the other methods, since it sets the fields they read: engine, deviceId,
        // upgradeInfo and the presenter.
        this.upgradeInfo = upgradeInfo;
        this.deviceId = upgradeInfo.getDeviceId();
        this.engine = CheckRegistry.getOrCreateById(deviceId);
        this.detailPresenter = new AsAccessoryDialogPresenter(upgradeInfo.getDeviceId());
    }

    @Override
    public void setControlListener(@NonNull ControlCodeListener controlListener) {
        TorbeNexLog.info("AS_OUC", "check");
        // While the UI status is one of the blocking codes, code 15 is sent and no check starts.
        if (isBlockingCheck(upgradeInfo.getStatus())) {
            TorbeNexLog.info("AS_OUC", "check block check: " + upgradeInfo.getStatus());
            controlListener.onCode(15);
            return;
        }
        // The listener is stored before the check listener is registered, so that a status
        // arriving early finds it. It gets 10 right away and then its final code when the check
        // reports.
        checkCallback = controlListener;
        engine.addControlCallback("as_check_callback", getCheckListener());
        checkCallback.onCode(10);
        engine.startAccessoryCheck(2);
    }
}
