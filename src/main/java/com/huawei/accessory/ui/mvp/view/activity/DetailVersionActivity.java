package com.huawei.accessory.ui.mvp.view.activity;

import app.upgrade.ui.UpgradePresenter;
import app.upgrade.ui.check.VersionCheckPresenter;

/**
 * The accessory new-version page: the new version, its changelog, and its download and install.
 */
public class DetailVersionActivity extends BaseActivity2 {
    @Override
    protected UpgradePresenter createPresenter(String deviceAddress) {
        return new VersionCheckPresenter(this, deviceAddress);
    }
}
