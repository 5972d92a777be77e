package com.huawei.android.torbenex.install.manual;

import android.content.Context;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.TorbeNexConfig;

/**
 * The install that waits for the night.
 */
public final class NightUpgradeManager {
    private static final NightUpgradeManager INSTANCE = new NightUpgradeManager();

    private NightUpgradeManager() {
    }

    public static NightUpgradeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Cancels the night install of the firmware and of the carrier package: the flag that starts it and the
     * scheduled install.
     */
    public void cancelBothHotaAndCota() {
        TorbeNexApplication.getContext().getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putBoolean("start_night_upgrade", false).apply();
        CommonUtils.clearScheduledInstall();
    }
}
