package com.huawei.torbenex.mvp.activity;

import app.upgrade.scene.view.SceneUpgradePresenter;
import app.upgrade.ui.UpgradePresenter;

import com.huawei.accessory.ui.mvp.view.activity.BaseActivity2;
import com.huawei.android.torbenex.util.IntentDataUtils;

/**
 * The current-version page of an accessory of the all-scene upgrade; the extra {@value #EXTRA_CATEGORY} names
 * the device's kind.
 */
public class AsAccessoryCurrentActivity extends BaseActivity2 {
    /**
     * The extra with the device's kind.
     */
    public static final String EXTRA_CATEGORY = "category";

    @Override
    protected UpgradePresenter createPresenter(String deviceAddress) {
        return new SceneUpgradePresenter(this, deviceAddress,
            IntentDataUtils.getStringExtra(getIntent(), EXTRA_CATEGORY));
    }
}
