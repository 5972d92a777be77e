package com.huawei.android.torbenex.scene.report.event;

import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;

/**
 * The event codes of an all-scene device's status reports.
 */
public final class ReportEventCodes {
    private ReportEventCodes() {
    }

    /**
     * The event that reports a device's status: the status itself (the record carries the error code).
     *
     * @param info the device
     * @return the event code
     */
    public static int getEventCode(AllSceneUpgradeInfo info) {
        return info.getStatus();
    }
}
