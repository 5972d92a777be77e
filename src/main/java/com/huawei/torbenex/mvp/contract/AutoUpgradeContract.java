package com.huawei.torbenex.mvp.contract;

import android.content.SharedPreferences;

/**
 * The contract of an automatic-update setting screen.
 */
public interface AutoUpgradeContract {
    /**
     * The state behind the screen.
     */
    interface AutoUpgradeState {
        /**
         * The screen has left the front.
         */
        void enable();

        /**
         * The screen has come to the front.
         */
        void disable();

        boolean readPreference(SharedPreferences sharedPreferences, String key, boolean defValue);

        /**
         * The summary of the setting (when the automatic update runs).
         *
         * @return the summary
         */
        String getPreferenceKey();

        boolean isAutoUpgradeOn();

        void setAutoUpgrade(boolean isOn);
    }
}
