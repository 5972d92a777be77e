/*
 * Singleton that starts upgrade actions on single device records and passes their progress on to
 * two optional refresh listeners. initActionCallback registers one result handler per record. Each
 * result is copied onto the record and reported, may refresh the app badge through
 * DeviceUpgradeManager, and is then broadcast through notifyStatusChange, the action listener and
 * a write to UpgradeInfoStore. A full device that reports status 34 first goes through a second
 * version check, whose answer handleCallStatus applies before the same broadcast. The update,
 * retry and sync calls forward to the record, some with a one-entry dynamic policy, while the two
 * removal syncs edit DeviceUpgradeManager's lists and then fire the update listener.
 */
package com.huawei.android.torbenex.check;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.allscene.communicate.remote.model.AsThreadPools;
import com.huawei.android.torbenex.allscene.manager.common.UpgradeStatusChecker;
import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.allscene.util.AllSceneUtils;
import com.huawei.android.torbenex.c.e.callback.model.CallbackResult;
import com.huawei.android.torbenex.scene.callback.RefreshCallback;
import com.huawei.android.torbenex.scene.check.version.FullDeviceVersionChecker;
import com.huawei.android.torbenex.scene.data.local.UpgradeInfoStore;
import com.huawei.android.torbenex.scene.report.event.ReportEvent;
import com.huawei.android.torbenex.scene.report.event.ReportEventCodes;
import com.huawei.android.torbenex.ui.activities.MainEntranceActivity;
import com.huawei.android.torbenex.util.AppUtil;
import com.huawei.android.torbenex.util.log.LogUtil;
import com.huawei.hms.dupdate.model.ExecutePolicy;
import com.huawei.torbenex.report.UpgradeReporter;

import app.remote.upgrade.view.RemoteDeviceFirmwareView;
import lib.core.common.ui.ToastUtil;

import java.util.HashMap;

public class DeviceActionController {
    /**
     * Created lazily by getInstance. Each listener field holds at most one listener, so a later
     * set call replaces the earlier one.
     */
    private static DeviceActionController instance;
    private RefreshCallback actionCallback;
    private RefreshCallback updateCallback;

    private DeviceActionController() {
    }

    /**
     * Puts a single key/value pair into the dynamic policy map of a new ExecutePolicy. For
     * example, buildPolicy("allowNetworkType", "1") gives a map with only that entry.
     */
    private ExecutePolicy buildPolicy(String key, String value) {
        HashMap<String, String> hashMap = new HashMap<>(2);
        hashMap.put(key, value);
        ExecutePolicy executePolicy = new ExecutePolicy();
        executePolicy.setDynamicPolicyMap(hashMap);
        return executePolicy;
    }

    /**
     * The method is synchronized so that two threads calling it first cannot each create an
     * instance.
     */
    public static synchronized DeviceActionController getInstance() {
        if (instance == null) {
            instance = new DeviceActionController();
        }
        return instance;
    }

    /**
     * Applies the result of the second version check. Call status -1 sets the record to status 30
     * with error -101 and copies nothing. Otherwise the check result is copied: a copied status of
     * 20 sets last status 34, refreshes the changelog and may show a toast, and any other copied
     * status is overwritten with 35.
     */
    private void handleCallStatus(@NonNull AllSceneUpgradeInfo allSceneUpgradeInfo, @NonNull AllSceneUpgradeInfo checkedInfo) {
        if (checkedInfo.getCallStatus() == -1) {
            allSceneUpgradeInfo.setStatus(30);
            allSceneUpgradeInfo.setErrorCode(-101);
        } else {
            AllSceneUtils.copyCheckResult(checkedInfo, allSceneUpgradeInfo);
            if (allSceneUpgradeInfo.getStatus() == 20) {
                allSceneUpgradeInfo.setLastStatus(34);
                // The changelog is fetched on the secondary pool, so the caller is not blocked,
                // and its result is only logged.
                AsThreadPools.getSecondaryExecutor().execute(() -> {
                    Thread.currentThread().setName("VersionChangeBg_Changelog");
                    allSceneUpgradeInfo.refreshChangelog(result -> LogUtil.debug("AS_OUC",
                            allSceneUpgradeInfo.getDeviceName() + " VersionChangeBg_Changelog result " + result));
                });
                if (AppUtil.isActivityOnTop(MainEntranceActivity.class.getName())) {
                    // The toast is posted to the main looper because this callback can run on any
                    // thread.
                    new Handler(Looper.getMainLooper()).post(
                            () -> ToastUtil.show(TorbeNexApplication.getContext(), R.string.as_new_version_detected, 1));
                }
            } else {
                allSceneUpgradeInfo.setStatus(35);
            }
        }
        // The same three steps in the same order as at the end of handleActionResult: record
        // observers, then the action listener, then the stored copy.
        allSceneUpgradeInfo.notifyStatusChange();
        notifyActionCallback();
        new UpgradeInfoStore().updateInfo(allSceneUpgradeInfo);
    }

    private void onCallbackResult(AllSceneUpgradeInfo allSceneUpgradeInfo, AllSceneUpgradeInfo checkedInfo) {
        handleCallStatus(allSceneUpgradeInfo, checkedInfo);
    }

    /**
     * Runs behind every action callback that initActionCallback registers. A null result leaves
     * the record unchanged and notifies no one.
     */
    private void handleActionResult(AllSceneUpgradeInfo allSceneUpgradeInfo, CallbackResult result) {
        if (result == null) {
            LogUtil.info("AS_OUC", "initActionCallback result is null");
            return;
        }
        LogUtil.info("AS_OUC", "initActionCallback update result: " + result.toString());
        int status = result.getStatus();
        allSceneUpgradeInfo.setStatus(status);
        allSceneUpgradeInfo.setEngineStatus(result.getEngineStatus());
        // Progress is copied only for statuses 45, 110 and 85; for any other status the record
        // keeps its previous progress.
        if (status == 45 || status == 110 || status == 85) {
            allSceneUpgradeInfo.setProgress(result.getProgress());
        }
        allSceneUpgradeInfo.setErrorCode(result.getErrorCode());
        allSceneUpgradeInfo.setDescInfo(result.getDescInfo());
        // The report comes after all fields are copied, because the event code is derived from the
        // updated record.
        UpgradeReporter.report(allSceneUpgradeInfo, new ReportEvent(ReportEventCodes.getEventCode(allSceneUpgradeInfo)));
        // The badge is recounted for statuses 35, 105 and 36, or when needUpdateBadge says so;
        // putAsBadgeAppIcon counts every record the manager holds.
        if (status == 35 || UpgradeStatusChecker.needUpdateBadge(allSceneUpgradeInfo.getDeviceChannel(), allSceneUpgradeInfo.getStatus(), allSceneUpgradeInfo.getErrorCode()) || status == 105 || status == 36) {
            DeviceUpgradeManager.getInstance().putAsBadgeAppIcon();
        }
        if (status == 34 && allSceneUpgradeInfo.isFullDevice()) {
            // A full device reporting status 34 is checked again as channel 3
            allSceneUpgradeInfo.setDeviceChannel(3);
            new FullDeviceVersionChecker().checkVersion(allSceneUpgradeInfo,
                    checkedInfo -> onCallbackResult(allSceneUpgradeInfo, checkedInfo));
            // Returns early: the notify, listener and store steps run later in handleCallStatus,
            // once the check answers.
            return;
        }
        allSceneUpgradeInfo.notifyStatusChange();
        notifyActionCallback();
        new UpgradeInfoStore().updateInfo(allSceneUpgradeInfo);
    }

    private void notifyUpdateCallback() {
        // The field is read once, so the null check and the call use the same reference even if
        // the listener is removed in between.
        RefreshCallback callback = this.updateCallback;
        if (callback != null) {
            callback.onRefresh();
        }
    }

    private void notifyActionCallback() {
        RefreshCallback callback = this.actionCallback;
        if (callback != null) {
            callback.onRefresh();
        }
    }

    /**
     * Plain update with a null policy; a null record is ignored.
     */
    public void update(@NonNull Context context, AllSceneUpgradeInfo allSceneUpgradeInfo) {
        if (allSceneUpgradeInfo != null) {
            allSceneUpgradeInfo.update(context, null);
        }
    }

    public void cancelActionCallback(@NonNull AllSceneUpgradeInfo allSceneUpgradeInfo) {
        LogUtil.info("AS_OUC", "cancelActionCallback " + allSceneUpgradeInfo.getDeviceName());
        allSceneUpgradeInfo.cancelActionCallback();
    }

    public void updateWithMcuSwitchToAp(@NonNull Context context, AllSceneUpgradeInfo allSceneUpgradeInfo) {
        if (allSceneUpgradeInfo != null) {
            allSceneUpgradeInfo.update(context, buildPolicy("mcuSwitchToAp", String.valueOf(1)));
        }
    }

    /**
     * Registers at most one callback per record: if the record reports one already, it returns
     * without replacing it. DeviceUpgradeManager calls this for every record whose status is not
     * 25 or 5.
     */
    public void initActionCallback(@NonNull AllSceneUpgradeInfo allSceneUpgradeInfo) {
        LogUtil.debug("AS_OUC", "initActionCallback " + allSceneUpgradeInfo.getDeviceName());
        if (allSceneUpgradeInfo.hasCallbackRegistered()) {
            LogUtil.debug("AS_OUC", "initActionCallback has registerActionCallback " + allSceneUpgradeInfo.getDeviceName());
            return;
        }
        allSceneUpgradeInfo.registerActionCallback(result -> handleActionResult(allSceneUpgradeInfo, result));
    }

    public void updateAllowingNetwork(@NonNull Context context, AllSceneUpgradeInfo allSceneUpgradeInfo) {
        if (allSceneUpgradeInfo != null) {
            allSceneUpgradeInfo.update(context, buildPolicy("allowNetworkType", String.valueOf(1)));
        }
    }

    /**
     * Clears the field only when it holds this exact listener, so removing a stale listener does
     * not drop one set later by another caller.
     */
    public void removeActionCallback(RefreshCallback callback) {
        if (this.actionCallback == callback) {
            this.actionCallback = null;
        }
    }

    public void removeUpdateCallback(@NonNull RefreshCallback callback) {
        if (this.updateCallback == callback) {
            this.updateCallback = null;
        }
    }

    public void retryUpgrade(@NonNull Context context, AllSceneUpgradeInfo allSceneUpgradeInfo, @NonNull RemoteDeviceFirmwareView retryCallback) {
        if (allSceneUpgradeInfo != null) {
            allSceneUpgradeInfo.retry(context, null, retryCallback);
        }
    }

    /**
     * Removes every record with this device id from the stored all-list and from the in-memory
     * lists, then fires the update listener.
     */
    public void syncNoNewVersion(@NonNull String deviceId) {
        LogUtil.info("AS_OUC", "syncNoNewVersion.");
        DeviceUpgradeManager.getInstance().removeHealthDeviceByDeviceId(deviceId);
        notifyUpdateCallback();
    }

    /**
     * Drops in-memory full-device records with status 120, leaving the store untouched, then fires
     * the update listener.
     */
    public void syncNotResponse() {
        LogUtil.info("AS_OUC", "syncNotResponse.");
        DeviceUpgradeManager.getInstance().removeFullDeviceByStatus(120);
        notifyUpdateCallback();
    }

    public void setActionCallback(@NonNull RefreshCallback callback) {
        this.actionCallback = callback;
    }

    public void setUpdateCallback(@NonNull RefreshCallback callback) {
        this.updateCallback = callback;
    }

    /**
     * Copies only the status and notifies record observers. Unlike handleActionResult, it makes no
     * report, no badge refresh, no action-listener call and no store write.
     */
    public void syncStatus(AllSceneUpgradeInfo allSceneUpgradeInfo) {
        if (allSceneUpgradeInfo == null) {
            LogUtil.info("AS_OUC", "syncStatus upgradeInfo is null");
            return;
        }
        LogUtil.info("AS_OUC", "syncStatus upgradeInfo deviceName " + allSceneUpgradeInfo.getDeviceName());
        allSceneUpgradeInfo.syncStatus(result -> {
            if (result == null) {
                LogUtil.info("AS_OUC", "syncStatus result is null");
                return;
            }
            int status = result.getStatus();
            LogUtil.info("AS_OUC", "syncStatus status: " + status);
            allSceneUpgradeInfo.setStatus(status);
            allSceneUpgradeInfo.notifyStatusChange();
        });
    }
}
