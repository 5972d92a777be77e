package com.huawei.android.torbenex.c.e.callback.list;

import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;

import java.util.List;

/**
 * Hears the all-scene devices that a loader found.
 */
public interface ListCallback {
    /**
     * The devices are loaded.
     *
     * @param list the devices, empty when there are none
     */
    void onListLoaded(List<AllSceneUpgradeInfo> list);
}
