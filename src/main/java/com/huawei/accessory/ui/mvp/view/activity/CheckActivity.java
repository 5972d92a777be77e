package com.huawei.accessory.ui.mvp.view.activity;

import app.upgrade.ui.UpgradePresenter;
import app.upgrade.ui.main.MainUpgradePresenter;

import com.huawei.android.torbenex.util.IntentDataUtils;

/**
 * The accessory check page: the device, its check for a new version, and its menu. The extra
 * {@value #EXTRA_FROM} names where the page was opened from (the settings), in which case the device's info is
 * read first.
 */
public class CheckActivity extends BaseActivity2 {
    /**
     * The extra that names where the page was opened from.
     */
    public static final String EXTRA_FROM = "from";

    @Override
    protected UpgradePresenter createPresenter(String deviceAddress) {
        return new MainUpgradePresenter(this, deviceAddress,
            IntentDataUtils.getStringExtraOrDefault(getIntent(), EXTRA_FROM, ""));
    }
}
