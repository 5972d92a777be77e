package com.huawei.android.torbenex.report;

import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.scene.report.event.ReportEvent;
import com.huawei.torbenex.report.UpgradeReporter;

/**
 * Reports the user's actions on an all-scene device (702 details asked for, 703 upgrade asked for).
 */
public final class HiViewReporter {
    private HiViewReporter() {
    }

    /**
     * Records an event of a device.
     *
     * @param info the device
     * @param eventId the event
     */
    public static void reportByEventId(AllSceneUpgradeInfo info, int eventId) {
        UpgradeReporter.report(info, new ReportEvent(eventId));
    }
}
