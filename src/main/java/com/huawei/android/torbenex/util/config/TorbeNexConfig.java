/*
 * Adds named flag accessors over the superclass's readBoolean and writeBoolean, and each read
 * returns false while its key has never been written.
 */
package com.huawei.android.torbenex.util.config;

import android.content.Context;

/**
 * The app's settings with the COTA and night-upgrade flags; shares its storage with
 * {@link com.huawei.android.torbenex.util.TorbeNexConfig}.
 */
public class TorbeNexConfig extends com.huawei.android.torbenex.util.TorbeNexConfig {
    public TorbeNexConfig(Context context) {
        super(context);
    }

    public String obtainReportServerCotaUri() {
        return getReportServerCotaUri();
    }

    public boolean readStartNightUpgrade() {
        return readBoolean("start_night_upgrade", false);
    }

    /**
     * Reads night_upgrade_from, the same key that UpdateSettingsStore.isNightUpgrade reads, so the
     * two return the same value.
     */
    public boolean readNightUpgradeFromFlag() {
        return readBoolean("night_upgrade_from", false);
    }

    public void setIsSystemAuthing(boolean isAuthing) {
        writeBoolean("system_authing", isAuthing);
    }

    public boolean getSystemUpdateAuthSwtich() {
        return readBoolean("system_update_auth_switch", false);
    }

    public boolean readEmui801FeatureSwitch() {
        return readBoolean("emui801_feature_switch", false);
    }
}
