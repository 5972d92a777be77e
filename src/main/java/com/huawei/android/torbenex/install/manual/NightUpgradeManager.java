package com.huawei.android.torbenex.install.manual;

import com.huawei.android.torbenex.TorbeNexApplication;

/**
 * The install at night that the user chose.
 */
public class NightUpgradeManager {
    private static final NightUpgradeManager INSTANCE = new NightUpgradeManager();

    public static NightUpgradeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Cancels the night install of the firmware and of the COTA package.
     */
    public void cancelBothHotaAndCota() {
        TorbeNexApplication.getConfig().setNightUpgradeEnabled(false);
    }
}
