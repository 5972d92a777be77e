package com.huawei.torbenex.report;

import com.huawei.android.torbenex.allscene.model.AllSceneUpgradeInfo;
import com.huawei.android.torbenex.scene.report.event.ReportEvent;
import com.huawei.android.torbenex.util.SensitiveInfoMasker;

/**
 * Records the events of the all-scene devices' upgrades with the other report records.
 */
public final class UpgradeReporter {
    private UpgradeReporter() {
    }

    /**
     * Records an event of a device: the event's code, the device's versions, and its status and error.
     *
     * @param info the device
     * @param event the event
     */
    public static void report(AllSceneUpgradeInfo info, ReportEvent event) {
        if (info == null || event == null) {
            return;
        }
        ReportUtils.saveReport(new ReportRecord().setOperateType(event.getEventCode())
            .setVersionId(info.getTargetBlVersionId())
            .setClientVersion(info.getCurrentBlVersion())
            .setDescInfo("device:" + SensitiveInfoMasker.maskValue(info.getDeviceId()) + ",channel:"
                + info.getDeviceChannel() + ",status:" + info.getStatus() + ",errorCode:" + info.getErrorCode()));
    }
}
