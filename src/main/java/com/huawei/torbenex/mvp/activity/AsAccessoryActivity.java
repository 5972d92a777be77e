package com.huawei.torbenex.mvp.activity;

import app.upgrade.scene.view.UpgradeStatusPresenter;
import app.upgrade.ui.UpgradePresenter;

import com.huawei.accessory.ui.mvp.view.activity.BaseActivity2;

/**
 * The status page of an accessory of the all-scene upgrade: its update, and what went wrong with a retry.
 */
public class AsAccessoryActivity extends BaseActivity2 {
    @Override
    protected UpgradePresenter createPresenter(String deviceAddress) {
        return new UpgradeStatusPresenter(this, deviceAddress);
    }
}
