package com.huawei.android.torbenex.c.e.dialog.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.format.Formatter;

import accessory.check.AccessoryUpdateManager;
import accessory.check.CheckRegistry;
import app.update.ui.AccessoryUiHelper;
import ouc.core.accessory.ui.presenter.AccessoryDetailPresenter;

import com.huawei.android.torbenex.R;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.ui.activities.BaseActivity;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.torbenex.mvp.activity.AsAccessoryActivity;

/**
 * The dialogs of an accessory's all-scene upgrade, shown over the screen on top.
 */
public class AsAccessoryDialogPresenter implements AccessoryDetailPresenter {
    private static final String TAG = "AS_OUC";

    private final String deviceId;

    public AsAccessoryDialogPresenter(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Opens the device's status page, which tells what went wrong and offers to retry.
     *
     * @param status the device's error
     */
    @Override
    public void onDetailsClick(int status) {
        AccessoryUiHelper.startAccessoryActivity(TorbeNexApplication.getInstance(), AsAccessoryActivity.class,
            deviceId);
    }

    /**
     * Asks before the device's new version downloads over mobile data; "yes" starts the upgrade.
     *
     * @param type the upgrade's mode
     */
    @Override
    public void startUpgradeDialog(int type) {
        Activity activity = BaseActivity.getTopActivity();
        if (activity == null) {
            TorbeNexLog.info(TAG, "startUpgradeDialog no screen");
            return;
        }
        AccessoryUpdateManager engine = CheckRegistry.getOrCreateById(deviceId);
        new AlertDialog.Builder(activity)
            .setTitle(engine.getDescription())
            .setMessage(activity.getString(R.string.core_download_remind_message,
                Formatter.formatFileSize(activity, engine.getAccessoryRecord().getFullSize())))
            .setPositiveButton(R.string.core_yes, (dialog, which) -> engine.startUpgradeFlow(type))
            .setNegativeButton(R.string.core_no, null)
            .show();
    }
}
