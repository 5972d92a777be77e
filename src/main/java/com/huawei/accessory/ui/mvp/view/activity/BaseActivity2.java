package com.huawei.accessory.ui.mvp.view.activity;

import android.content.res.Configuration;
import android.os.Bundle;

import app.upgrade.ui.UpgradePresenter;

import com.huawei.android.torbenex.ui.activities.BaseActivity;
import com.huawei.android.torbenex.util.IntentDataUtils;

import ouc.activity.tracker.TopActivityTracker;

/**
 * The base of the accessory pages: the page of one device (the extra {@value #EXTRA_ADDRESS}), whose presenter
 * follows the page's life.
 */
public abstract class BaseActivity2 extends BaseActivity {
    /**
     * The extra with the id of the device that the page shows.
     */
    public static final String EXTRA_ADDRESS = "address";

    protected String address;

    protected UpgradePresenter presenter;

    /**
     * The presenter of the page.
     *
     * @param deviceAddress the device that the page shows
     * @return the presenter
     */
    protected abstract UpgradePresenter createPresenter(String deviceAddress);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        address = IntentDataUtils.getStringExtraOrDefault(getIntent(), EXTRA_ADDRESS, "");
        TopActivityTracker.getInstance().addActivity(this, address);
        presenter = createPresenter(address);
        presenter.cancel();
        presenter.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        TopActivityTracker.getInstance().addActivity(this, address);
        presenter.resume();
    }

    @Override
    protected void onPause() {
        presenter.finish();
        super.onPause();
    }

    @Override
    protected void onStop() {
        presenter.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        presenter.prepare();
        presenter.dismiss();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        presenter.refresh();
    }
}
