/*
 * Builds a settings screen in code: a switch bound to the model's automatic-update flag, with a
 * line of text under it, stacked vertically. Each toggle writes the flag to the model and tells
 * ParaHelper2. The model is told when the screen comes to the front (disable) and when it leaves
 * (enable).
 */
package com.huawei.torbenex.mvp.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.para.helper.ParaHelper2;
import com.huawei.android.torbenex.ui.activities.BaseActivity;
import com.huawei.torbenex.mvp.contract.AutoUpgradeContract;
import com.huawei.torbenex.mvp.model.para.ParaSettingModel;

/**
 * The para settings screen: the switch of the silent para update, and when it installs.
 */
public class ParaSettingActivity extends BaseActivity {
    private final AutoUpgradeContract.AutoUpgradeState model = new ParaSettingModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.para_setting_title);
        Switch silentSwitch = new Switch(this);
        silentSwitch.setText(R.string.para_silent_switch);
        // The switch takes the model's stored state before the listener is attached, so this first
        // setChecked does not count as a user change.
        silentSwitch.setChecked(model.isAutoUpgradeOn());
        silentSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            model.setAutoUpgrade(isChecked);
            ParaHelper2.onAutoUpdateSwitchChanged(isChecked);
        });
        TextView summary = new TextView(this);
        summary.setText(model.getPreferenceKey());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(silentSwitch);
        layout.addView(summary);
        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        model.disable();
    }

    @Override
    protected void onPause() {
        model.enable();
        super.onPause();
    }
}
