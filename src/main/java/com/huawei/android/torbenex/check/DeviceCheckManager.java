package com.huawei.android.torbenex.check;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.scene.data.local.UpgradeInfoStore;
import com.huawei.android.torbenex.scene.device.contract.list.DeviceListCallback;
import com.huawei.android.torbenex.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks the all-scene devices for new versions: one device again (after a failure), or every device after
 * gathering them from the accessories and the update engine.
 */
public class DeviceCheckManager {
    private static final int CODE_CHECKING = 10;

    private static final int CODE_BLOCKED = 15;

    private static final int CODE_NO_NEW_VERSION = 25;

    private static DeviceCheckManager instance;

    private DeviceCheckManager() {
    }

    public static synchronized DeviceCheckManager getInstance() {
        if (instance == null) {
            instance = new DeviceCheckManager();
        }
        return instance;
    }

    /**
     * Gathers the devices (the connected accessories, the devices of the update engine), keeps them as the devices
     * of the all-scene upgrade and checks each.
     *
     * @param callback hears the devices once they are gathered
     */
    public void checkAllDevices(@NonNull DeviceListCallback callback) {
        DeviceUpgradeManager.getInstance().getDeviceList(list -> {
            List<AllSceneUpgradeInfo> devices = new ArrayList<>(list);
            DeviceUpgradeManager.getInstance().setUpgradeInfoList(devices);
            devices.forEach(this::checkDevice);
            callback.onDeviceListResult(DeviceUpgradeManager.getInstance().getUpgradeInfoListCopy());
        });
    }

    /**
     * Checks a device: its status follows the check's codes (10 while it runs, then the status found; a device
     * whose upgrade runs is not checked).
     *
     * @param upgradeInfo the device, or null
     */
    public void checkDevice(AllSceneUpgradeInfo upgradeInfo) {
        if (upgradeInfo == null) {
            LogUtil.info("AS_OUC", "checkDevice upgradeInfo is null");
            return;
        }
        upgradeInfo.check(code -> onCheckCode(upgradeInfo, code));
    }

    private void onCheckCode(AllSceneUpgradeInfo upgradeInfo, int code) {
        LogUtil.info("AS_OUC", "checkDevice " + upgradeInfo.getDeviceName() + " code " + code);
        if (code == CODE_BLOCKED) {
            return;
        }
        upgradeInfo.setAsChecking(code == CODE_CHECKING);
        upgradeInfo.setStatus(code);
        if (code != CODE_CHECKING && code != CODE_NO_NEW_VERSION) {
            DeviceActionController.getInstance().initActionCallback(upgradeInfo);
        }
        upgradeInfo.notifyStatusChange();
        if (code != CODE_CHECKING) {
            DeviceUpgradeManager.getInstance().putAsBadgeAppIcon();
            new UpgradeInfoStore().updateInfo(upgradeInfo);
        }
    }
}
