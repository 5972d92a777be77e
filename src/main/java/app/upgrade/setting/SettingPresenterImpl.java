/*
 * Adapts the dialog-state contract onto the AccessoryUpdateManager that CheckRegistry returns for
 * the given MAC, and every method simply forwards to that manager without keeping any state of its
 * own.
 */
package app.upgrade.setting;

import accessory.check.AccessoryUpdateManager;
import accessory.check.CheckRegistry;
import accessory.check.StatusCallback;
import app.dialog.contract.DialogContract;

import com.huawei.accessory.ui.mvp.view.activity.SettingActivity;

/**
 * Presenter for setting mode.
 */
public class SettingPresenterImpl implements DialogContract.DialogStateView {
    /**
     * Assigned once in the constructor and never reassigned, and every method delegates to it.
     */
    private AccessoryUpdateManager service;

    public SettingPresenterImpl(String mac) {
        // The MAC string is the lookup key into CheckRegistry for the manager this presenter
        // wraps.
        this.service = CheckRegistry.getOrCreateById(mac);
    }

    @Override
    public String getDeviceName() {
        return this.service.getAccessoryType();
    }

    @Override
    public void openCheckPage() {
        // Both page methods pass the setting activity's class name, and only the boolean differs:
        // false here, true in openCheckPageNoAnim.
        this.service.setDeviceCheckState(SettingActivity.class.getName(), false);
    }

    @Override
    public void openCheckPageNoAnim() {
        this.service.setDeviceCheckState(SettingActivity.class.getName(), true);
    }

    @Override
    public String getAppName() {
        return this.service.getDeviceSwitchState();
    }

    @Override
    public void setDialogVisible(boolean autoDownload) {
        this.service.setSilenceSwitchWithNotify(autoDownload);
    }

    @Override
    public int getState() {
        return this.service.getStateCode();
    }

    @Override
    public void registerCallback(StatusCallback callback) {
        // The callback argument is not used; the call only asks the manager to refresh its
        // accessory record.
        this.service.refreshAccessoryRecord();
    }

    @Override
    public boolean isDialogShowing() {
        return this.service.isUpgradeDeviceReady();
    }
}
