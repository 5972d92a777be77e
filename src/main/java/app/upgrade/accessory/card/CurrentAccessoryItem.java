package app.upgrade.accessory.card;

import app.version.presenter.VersionPresenterImpl;

/**
 * The model of the current-version page of an accessory of the all-scene upgrade, whose kind comes with the page.
 */
public class CurrentAccessoryItem extends VersionPresenterImpl {
    private final String deviceName;

    public CurrentAccessoryItem(String deviceId, String deviceName) {
        super(deviceId);
        this.deviceName = deviceName;
    }

    @Override
    public String getDeviceName() {
        return deviceName == null ? super.getDeviceName() : deviceName;
    }
}
