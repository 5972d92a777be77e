package com.huawei.torbenex.plugin.common;

import com.huawei.torbenex.plugin.check.model.entity.PluginDetailInfo;

import java.util.ArrayList;

/**
 * Prepares the plug-in details that the server sent for use.
 */
public class PluginManager {
    private PluginManager() {
    }

    /**
     * Gives the fields that the server left out their empty values: no category list becomes an empty list.
     *
     * @param detailInfo the details
     */
    public static void handleDetailInfo(PluginDetailInfo detailInfo) {
        if (detailInfo != null && detailInfo.getPluginCategory() == null) {
            detailInfo.setPluginCategory(new ArrayList<>());
        }
    }
}
