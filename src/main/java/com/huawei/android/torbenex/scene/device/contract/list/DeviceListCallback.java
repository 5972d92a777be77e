package com.huawei.android.torbenex.scene.device.contract.list;

import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;

import java.util.List;

/**
 * Hears the all-scene devices gathered from every channel.
 */
public interface DeviceListCallback {
    /**
     * The devices are gathered.
     *
     * @param list the devices
     */
    void onDeviceListResult(List<AllSceneUpgradeInfo> list);
}
