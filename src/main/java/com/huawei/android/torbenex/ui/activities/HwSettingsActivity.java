package com.huawei.android.torbenex.ui.activities;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;

/**
 * The update settings: whether a downloaded update installs at night.
 */
public class HwSettingsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        CheckBox nightUpgrade = new CheckBox(this);
        nightUpgrade.setId(R.id.settings_night_upgrade);
        nightUpgrade.setText(R.string.cota_night_upgrade_title);
        nightUpgrade.setChecked(TorbeNexApplication.getConfig().isNightUpgradeEnabled());
        nightUpgrade.setOnCheckedChangeListener((button, isChecked) ->
                TorbeNexApplication.getConfig().setNightUpgradeEnabled(isChecked));
        layout.addView(nightUpgrade);
        setContentView(layout);
    }
}
