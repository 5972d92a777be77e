package com.huawei.android.torbenex.allscene.manager.common;

import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.check.DeviceActionController;
import com.huawei.android.torbenex.check.DeviceUpgradeManager;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Keeps the all-scene devices that the app knows in step with their upgrade actions.
 */
public final class CollUpgradeManager {
    private static final CollUpgradeManager INSTANCE = new CollUpgradeManager();

    private CollUpgradeManager() {
    }

    public static CollUpgradeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Asks each known device's action for the device's status (the devices were read back from the store, so
     * their statuses may be old).
     */
    public void syncDevices() {
        for (AllSceneUpgradeInfo info : DeviceUpgradeManager.getInstance().getUpgradeInfoListCopy()) {
            TorbeNexLog.info("AS_OUC", "syncDevices " + info.getDeviceName());
            DeviceActionController.getInstance().syncStatus(info);
        }
    }
}
