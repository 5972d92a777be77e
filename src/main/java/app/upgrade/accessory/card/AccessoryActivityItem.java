package app.upgrade.accessory.card;

import app.detail.presenter.DetailPresenterImpl;

import accessory.check.CheckRegistry;

import com.huawei.torbenex.mvp.activity.AsAccessoryActivity;

/**
 * The model of the status page of an accessory of the all-scene upgrade: the new-version model, with the status
 * page as the screen that asks for the check page.
 */
public class AccessoryActivityItem extends DetailPresenterImpl {
    private final String deviceId;

    public AccessoryActivityItem(String deviceId) {
        super(deviceId);
        this.deviceId = deviceId;
    }

    @Override
    public void openCheckPage() {
        CheckRegistry.getOrCreateById(deviceId).setDeviceCheckState(AsAccessoryActivity.class.getName(), false);
    }

    @Override
    public void openCheckPageNoAnim() {
        CheckRegistry.getOrCreateById(deviceId).setDeviceCheckState(AsAccessoryActivity.class.getName(), true);
    }
}
