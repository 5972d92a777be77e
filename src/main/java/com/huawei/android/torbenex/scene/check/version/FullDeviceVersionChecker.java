/*
 * Asks the update engine for a device's new version in two nested asynchronous calls.
 * checkNewVersion runs first, and only if it succeeds does getDevUpgradeInfo run for the same
 * UpgradeInfo. The result goes into a new AllSceneUpgradeInfo that takes only the device ID and
 * channel from the input, plus what the engine returns. Every outcome goes through deliver, which
 * sets the call status and posts the callback to the main looper.
 */
package com.huawei.android.torbenex.scene.check.version;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.allscene.operate.full.ActionCallbackImpl;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdate.ICheckCallback;
import com.huawei.hms.dupdate.IDevUpgradeInfoCallback;
import com.huawei.hms.dupdate.model.DevUpgradeInfo;
import com.huawei.hms.dupdate.model.NewVersionInfo;
import com.huawei.hms.dupdate.model.UpgradeInfo;
import com.huawei.hms.dupdate.model.VersionRule;
import com.huawei.hms.dupdateengine.DUpdateEngineProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Checks a device of the update engine for a new version: the engine's check, then the device's versions (version
 * type 0 is the one it runs, 1 the new one).
 */
public class FullDeviceVersionChecker {
    private static final String TAG = "AS_OUC";

    /**
     * AIDL Stub callbacks run on binder threads, so results are posted through this main-looper
     * handler before the consumer sees them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Checks a device. The callback hears, on the main thread, a copy of the device with what the check found:
     * status 20 and its versions when there is a new version, else 35; call status -1 when the engine failed.
     *
     * @param info the device
     * @param callback hears the checked copy
     */
    public void checkVersion(AllSceneUpgradeInfo info, Consumer<AllSceneUpgradeInfo> callback) {
        // The input is never changed. Apart from the ID and channel copied here, the delivered
        // copy holds only what applyVersions and deliver set.
        AllSceneUpgradeInfo checked = new AllSceneUpgradeInfo();
        checked.setDeviceId(info.getDeviceId());
        checked.setDeviceChannel(info.getDeviceChannel());
        UpgradeInfo device = ActionCallbackImpl.buildUpgradeInfo(info, null);
        DUpdateEngineProxy engine = DUpdateEngineProxy.getInstance(TorbeNexApplication.getInstance());
        try {
            engine.checkNewVersion(device, new ICheckCallback.Stub() {
                @Override
                public void onCheckComplete(int result, NewVersionInfo newVersionInfo) throws RemoteException {
                    // A non-zero result and a missing NewVersionInfo both count as failure (call
                    // status -1). Beyond this presence check, NewVersionInfo is not read.
                    if (result != 0 || newVersionInfo == null) {
                        TorbeNexLog.warn(TAG, "checkVersion failed " + result);
                        deliver(callback, checked, -1);
                        return;
                    }
                    // The second query reuses the same UpgradeInfo and reads the device's version
                    // rules.
                    engine.getDevUpgradeInfo(device, new IDevUpgradeInfoCallback.Stub() {
                        @Override
                        public void onDevUpgradeInfoObtain(int code, DevUpgradeInfo devUpgradeInfo) {
                            if (code != 0 || devUpgradeInfo == null) {
                                deliver(callback, checked, -1);
                                return;
                            }
                            applyVersions(checked, devUpgradeInfo.getVersionRuleList());
                            deliver(callback, checked, 0);
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            // This catch covers only the outer checkNewVersion call. getDevUpgradeInfo runs later,
            // inside onCheckComplete, outside this try.
            TorbeNexLog.error(TAG, "checkVersion RemoteException");
            deliver(callback, checked, -1);
        }
    }

    private void deliver(Consumer<AllSceneUpgradeInfo> callback, AllSceneUpgradeInfo checked, int callStatus) {
        // The status is set before posting, so the consumer sees it on the main thread together
        // with the versions.
        checked.setCallStatus(callStatus);
        mainHandler.post(() -> callback.accept(checked));
    }

    private static void applyVersions(AllSceneUpgradeInfo checked, List<VersionRule> rules) {
        List<AllSceneUpgradeInfo.BlNewVersionInfo> newVersions = new ArrayList<>(2);
        // A null rule list is treated as empty, which gives status 35 and no new versions.
        for (VersionRule rule : rules == null ? new ArrayList<VersionRule>(0) : rules) {
            // Version type 0 is the running version. Every other type is taken as a new version.
            if (rule.getVersionType() == 0) {
                checked.setCurrentBlVersion(rule.getVersionCode());
                checked.setCurrentDisplayVersion(rule.getVersionName());
            } else {
                AllSceneUpgradeInfo.BlNewVersionInfo version = new AllSceneUpgradeInfo.BlNewVersionInfo();
                version.setDisplayVerName(rule.getVersionName());
                version.setRealVerNum(rule.getVersionCode());
                version.setUpgradeVersionId(rule.getVersionCode());
                newVersions.add(version);
                // With several new rules, the target fields end up holding the last one in list
                // order. For rules [type 0 code A, type 1 code B, type 1 code C], the current
                // version is A, the new versions are B and C, and the target is C.
                checked.setTargetBlVersion(rule.getVersionName());
                checked.setTargetBlVersionId(rule.getVersionCode());
            }
        }
        // This is a separate pass because the type-0 rule may come after the new ones in the list.
        // Filling in afterwards gives every new version the current code, whatever the rule order.
        for (AllSceneUpgradeInfo.BlNewVersionInfo version : newVersions) {
            version.setCurrentBlVersion(checked.getCurrentBlVersion());
        }
        checked.setBlNewVersionInfos(newVersions);
        // Status is 20 when at least one rule of a non-zero type exists, and 35 otherwise.
        checked.setStatus(newVersions.isEmpty() ? 35 : 20);
    }
}
