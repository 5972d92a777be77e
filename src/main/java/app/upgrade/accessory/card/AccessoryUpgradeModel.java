package app.upgrade.accessory.card;

import android.text.TextUtils;

import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.check.DeviceUpgradeManager;

/**
 * The model of a remote device's firmware page: the all-scene device that the page shows.
 */
public class AccessoryUpgradeModel {
    private static final int STATUS_NEW_VERSION = 20;

    private AllSceneUpgradeInfo upgradeInfo;

    /**
     * Finds the device among the all-scene devices.
     *
     * @param deviceId the device's id
     */
    public void loadUpgradeInfo(String deviceId) {
        upgradeInfo = DeviceUpgradeManager.getInstance().findByDeviceId(deviceId);
    }

    public AllSceneUpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public int getDeviceType() {
        return upgradeInfo == null ? -1 : upgradeInfo.getDeviceType();
    }

    /**
     * The version that the device runs, as the page shows it.
     *
     * @return the version, or ""
     */
    public String getSizeText() {
        if (upgradeInfo == null) {
            return "";
        }
        String version = upgradeInfo.getCurrentDisplayVersion();
        return TextUtils.isEmpty(version) ? TextUtils.isEmpty(upgradeInfo.getCurrentBlVersion()) ? ""
            : upgradeInfo.getCurrentBlVersion() : version;
    }

    public int getStatus() {
        return upgradeInfo == null ? -1 : upgradeInfo.getStatus();
    }

    /**
     * The new version.
     *
     * @return the version, or ""
     */
    public String getTargetVersionName() {
        return upgradeInfo == null || upgradeInfo.getTargetBlVersion() == null ? "" : upgradeInfo.getTargetBlVersion();
    }

    /**
     * Whether the device's upgrade can be started: it has a new version and no upgrade runs.
     *
     * @return true then
     */
    public boolean isUpgradeAvailable() {
        return upgradeInfo != null && upgradeInfo.getStatus() == STATUS_NEW_VERSION;
    }
}
