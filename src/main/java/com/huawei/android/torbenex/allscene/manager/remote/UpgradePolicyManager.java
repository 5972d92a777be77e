/*
 * Converts between the two locally stored strategy flags, download and install, and the string map
 * carried by UpgradePolicy. buildUpgradePolicy reads both flags from the settings store and
 * encodes each as "1" or "0". applyUpgradePolicy runs the reverse path: it checks the incoming
 * map, writes both flags back, and reports the outcome through the callback. When the install flag
 * actually changes, it also calls LogFileManager.change and then CommonUtils.refreshUpgradeState.
 */
package com.huawei.android.torbenex.allscene.manager.remote;

import android.os.RemoteException;
import android.text.TextUtils;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.android.torbenex.util.log.LogFileManager;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.hms.dupdate.IUpgradePolicyCallback;
import com.huawei.hms.dupdate.model.UpgradePolicy;

import java.util.HashMap;

/**
 * 升级策略管理类
 */
public class UpgradePolicyManager {
    private static final String TAG = "AS_OUC";

    /**
     * 构建升级策略
     *
     * @return UpgradePolicy 升级策略
     */
    public UpgradePolicy buildUpgradePolicy() {
        TorbeNexLog.debug(TAG, "getUpgradePolicy");
        UpgradePolicy policy = new UpgradePolicy();
        TorbeNexApplication application = TorbeNexApplication.getInstance();
        UpdateSettingsStore settings = TorbeNexApplication.getConfig();
        // The capacity of 2 matches the two keys written below.
        HashMap<String, String> paramsMap = new HashMap<>(2);
        boolean downLoadStrategy = settings.isDownloadStrategyEnabled(application);
        boolean isInstallEnable = settings.isInstallStrategyEnabled();
        // A true flag becomes "1" and a false flag becomes "0". applyUpgradePolicy reads these
        // same key names and values back, so the two methods must stay in step.
        paramsMap.put("downloadStrategy", downLoadStrategy ? "1" : "0");
        paramsMap.put("installStrategy", isInstallEnable ? "1" : "0");
        policy.setDynamicPolicyMap(paramsMap);
        return policy;
    }

    /**
     * 设置升级策略
     *
     * @param policy 升级策略
     * @param callback 升级策略回调
     */
    public void applyUpgradePolicy(UpgradePolicy policy, IUpgradePolicyCallback callback) {
        TorbeNexLog.info(TAG, "setUpgradePolicy");
        // With no callback there is nowhere to send a result, so the method returns after logging
        // and leaves the settings untouched.
        if (callback == null) {
            TorbeNexLog.error(TAG, "setUpgradePolicy fail, callback is null");
            return;
        }
        try {
            if (policy == null) {
                TorbeNexLog.error(TAG, "setUpgradePolicy fail, policy is null");
                // -2 is reported for every rejected input, and 0 is reported only after both flags
                // are stored.
                callback.onSetResult(-2);
                return;
            }
            HashMap<String, String> policyMap = policy.getDynamicPolicyMap();
            if (policyMap == null) {
                TorbeNexLog.error(TAG, "setUpgradePolicy fail, dynamicPolicyMap is null");
                callback.onSetResult(-2);
                return;
            }
            UpdateSettingsStore settings = TorbeNexApplication.getConfig();
            String downloadStrategyStr = policyMap.get("downloadStrategy");
            String installStrategyStr = policyMap.get("installStrategy");
            // Both values are checked before either one is written, so one bad entry leaves both
            // flags unchanged. For example, {"downloadStrategy":"1","installStrategy":"2"} yields
            // -2 and writes nothing.
            if (!isValidStrategy(downloadStrategyStr) || !isValidStrategy(installStrategyStr)) {
                callback.onSetResult(-2);
                return;
            }
            settings.setDownloadStrategy(TextUtils.equals(downloadStrategyStr, "1"));
            // The old install flag must be read before setInstallStrategy runs. If the order were
            // swapped, the comparison below would always see equal values and the refresh would
            // never run.
            boolean installEnableBefore = settings.isInstallStrategyEnabled();
            boolean installEnableAfter = TextUtils.equals(installStrategyStr, "1");
            settings.setInstallStrategy(installEnableAfter);
            if (installEnableBefore != installEnableAfter) {
                LogFileManager.change("[setUpgradePolicy]");
                CommonUtils.refreshUpgradeState();
            }
            callback.onSetResult(0);
        } catch (RemoteException e) {
            TorbeNexLog.error(TAG, "setUpgradePolicy remote exception");
        }
    }

    /**
     * Accepts exactly "0" or "1". Null, "", "true" or " 1" all fail.
     */
    private boolean isValidStrategy(String strategyStr) {
        return !TextUtils.isEmpty(strategyStr) && (TextUtils.equals(strategyStr, "1") || TextUtils.equals(strategyStr, "0"));
    }
}
