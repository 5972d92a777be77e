package com.huawei.accessory.ui.mvp.view.activity;

import app.upgrade.ui.UpgradePresenter;
import app.upgrade.ui.changelog.ChangelogPresenter;

/**
 * The accessory current-version page: the device's version and its features.
 */
public class CurrentVersionActivity extends BaseActivity2 {
    @Override
    protected UpgradePresenter createPresenter(String deviceAddress) {
        return new ChangelogPresenter(this, deviceAddress);
    }
}
