package com.huawei.android.torbenex.cloudrom.report;

import com.huawei.android.torbenex.cloudrom.bean.CloudRomExtInfo;
import com.huawei.android.torbenex.cloudrom.utils.CloudRomUtils;
import com.huawei.android.torbenex.protocol.XmlManager.NewVersionInfoXml.Component;
import com.huawei.hms.dupdateengine.config.PresetConfig;
import com.huawei.hms.dupdateengine.device.version.VersionUtils;
import com.huawei.torbenex.report.ReportRecord;
import com.huawei.torbenex.report.ReportUtils;

/**
 * Reports the steps of a cloud-ROM extension task: one record for each component that the task's check found.
 */
public final class CloudRomReporter {
    private CloudRomReporter() {
    }

    /**
     * Keeps a report of a step for each of the task's components.
     *
     * @param info the task
     * @param operateType what was done (1 download started, 7 download failed, 307 installed, 308 install failed)
     */
    public static void report(CloudRomExtInfo info, int operateType) {
        String clientVersion = VersionUtils.getPackageVersionName("com.huawei.android.torbenex");
        for (Component component : CloudRomUtils.getComponents(info)) {
            ReportRecord record = new ReportRecord().setOperateType(operateType)
                .setUrl(PresetConfig.getReportServerFirmwareUri()).setVersionId(component.getVersionId())
                .setClientVersion(clientVersion).setDescInfo(info.getDownloadEndReason()).setPackageType(13)
                .setVersionInfo(ReportUtils.buildInfoWithSource(info.getExtType(), component.getPackageName(),
                    component.getSplitName(), false));
            ReportUtils.saveReport(record);
        }
    }
}
