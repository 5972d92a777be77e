/*
 * Builds the update settings screen from two switches: auto download reads and writes its value
 * through TorbeNexConfig, night upgrade through UpdateSettingsStore. Turning auto download off
 * writes at once, while turning it on goes through BaseActivity's confirmation dialog and the
 * switch is set back to the stored value when that dialog closes.
 */
package com.huawei.android.torbenex.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.TorbeNexConfig;
import com.huawei.android.torbenex.util.config.UpdateSettingsStore;

/**
 * The update settings: whether updates download on their own over WLAN (turning it on asks first), shown where the
 * device supports it, and whether a downloaded update installs at night, unless that option is hidden.
 */
public class HwSettingsActivity extends BaseActivity {
    /**
     * Kept as a field because the dialog's dismiss listener must reach the switch after onCreate
     * has returned.
     */
    private CompoundButton autoDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hw_settings);
        TorbeNexConfig config = TorbeNexApplication.getTorbeNexConfig();
        UpdateSettingsStore store = TorbeNexApplication.getConfig();

        autoDownload = findViewById(R.id.settings_auto_download);
        autoDownload.setVisibility(config.isSupportAutoDownload() ? View.VISIBLE : View.GONE);
        // The stored value is loaded before the listener is attached, so opening the screen
        // neither writes the setting nor shows the dialog.
        autoDownload.setChecked(config.readAutoDownloadSetting());
        autoDownload.setOnCheckedChangeListener((button, isChecked) -> onAutoDownloadChanged(isChecked));

        CompoundButton nightUpgrade = findViewById(R.id.settings_night_upgrade);
        nightUpgrade.setVisibility(store.shouldHideNightUpgradeOption() ? View.GONE : View.VISIBLE);
        nightUpgrade.setChecked(store.isNightUpgradeEnabled());
        // Night upgrade has no confirmation; each toggle is stored at once.
        nightUpgrade.setOnCheckedChangeListener((button, isChecked) -> store.setNightUpgradeEnabled(isChecked));
    }

    private void onAutoDownloadChanged(boolean isChecked) {
        if (!isChecked) {
            TorbeNexApplication.getTorbeNexConfig().writeAutoDownloadSetting(false);
            return;
        }
        // Only the dialog's "yes" button writes true, so the switch ends up matching that choice.
        // For example, the user checks the switch and taps "no": the stored value stays false,
        // setChecked(false) fires the listener, and onAutoDownloadChanged(false) writes false
        // again.
        showAutoDownloadOverWifiDialog(null).setOnDismissListener(dialog ->
            autoDownload.setChecked(TorbeNexApplication.getTorbeNexConfig().readAutoDownloadSetting()));
    }
}
