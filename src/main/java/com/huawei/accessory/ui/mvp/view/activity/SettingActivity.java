/*
 * Builds the settings page by adapting the page's lifecycle calls to a small UpgradePresenter.
 * BaseActivity2 calls cancel then start in onCreate, resume in onResume, finish in onPause, stop
 * in onStop, prepare then dismiss in onDestroy, and refresh on a configuration change. The inner
 * page reads the device name and switch state from the SettingPresenterImpl model and sends switch
 * taps back to it.
 */
package com.huawei.accessory.ui.mvp.view.activity;

import app.dialog.contract.DialogContract;
import app.upgrade.setting.SettingPresenterImpl;
import app.upgrade.ui.UpgradePresenter;

import android.widget.Switch;
import android.widget.TextView;

import com.huawei.android.torbenex.R;

import ouc.activity.tracker.TopActivityTracker;

/**
 * The accessory update settings page: the device's automatic upgrade switch, which can't be changed while an
 * update is transferred to the device.
 */
public class SettingActivity extends BaseActivity2 {
    @Override
    protected UpgradePresenter createPresenter(String deviceAddress) {
        return new SettingPage(new SettingPresenterImpl(deviceAddress));
    }

    private final class SettingPage implements UpgradePresenter {
        private final DialogContract.DialogStateView model;

        private Switch autoUpdate;

        SettingPage(DialogContract.DialogStateView model) {
            this.model = model;
        }

        @Override
        public void cancel() {
            // Must run first, because refresh and the click listener use autoUpdate, which is only
            // assigned here.
            setContentView(R.layout.accessory_setting);
            autoUpdate = findViewById(R.id.accessory_auto_update_switch);
            // Passes the switch's new checked state to the model on each tap.
            autoUpdate.setOnClickListener(view -> model.setDialogVisible(autoUpdate.isChecked()));
        }

        @Override
        public void resume() {
            model.registerCallback(null);
            model.openCheckPageNoAnim();
            refresh();
        }

        @Override
        public void refresh() {
            ((TextView) findViewById(R.id.accessory_setting_name)).setText(model.getDeviceName());
            // The switch is checked for any app name other than "none", including null.
            autoUpdate.setChecked(!"none".equals(model.getAppName()));
            autoUpdate.setEnabled(!model.isDialogShowing());
        }

        @Override
        public void finish() {
            model.openCheckPage();
        }

        @Override
        public void dismiss() {
            TopActivityTracker.getInstance().removeActivity(SettingActivity.this);
        }

        @Override
        public void start() {
        }

        @Override
        public void stop() {
        }

        @Override
        public void prepare() {
        }
    }
}
