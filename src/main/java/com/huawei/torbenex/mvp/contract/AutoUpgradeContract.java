package com.huawei.torbenex.mvp.contract;

import android.content.SharedPreferences;

/**
 * The contract of an automatic upgrade setting page.
 */
public interface AutoUpgradeContract {
    /**
     * The model of the automatic upgrade setting.
     */
    interface AutoUpgradeState {
        void enable();

        void disable();

        boolean readPreference(SharedPreferences sharedPreferences, String key, boolean defValue);

        String getPreferenceKey();

        boolean isAutoUpgradeOn();

        void setAutoUpgrade(boolean isSilent);
    }
}
