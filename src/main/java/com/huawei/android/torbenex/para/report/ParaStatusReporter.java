package com.huawei.android.torbenex.para.report;

import com.huawei.android.torbenex.analytics.HiAnalyticsHelper;
import com.huawei.android.torbenex.para.ParaComponent;
import com.huawei.android.torbenex.para.check.ConfigData;
import com.huawei.android.torbenex.para.check.ParaFileInfo;
import com.huawei.android.torbenex.para.data.ParaInfoManager;
import com.huawei.android.torbenex.para.helper.ParaSettings;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reports the steps of the para updates (new versions, downloads) as analytics events.
 */
public class ParaStatusReporter {
    private ParaStatusReporter() {
    }

    private static void send(String event, LinkedHashMap<String, String> values) {
        values.put("netType", ParaSettings.getInstance().getDownloadNetType());
        TorbeNexLog.info("PARA_OUC", "report " + event + " " + values);
        HiAnalyticsHelper.sendEvent(0, event, values);
    }

    /**
     * Reports that a check's result was not taken, and why.
     *
     * @param out the check's result
     * @param reason why
     */
    public static void reportNeedBlock(ConfigData.ConfigResult out, String reason) {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("files", String.valueOf(out == null ? 0 : out.getConfigList().size()));
        values.put("reason", reason);
        send("paraNeedBlock", values);
    }

    /**
     * Reports the new files of a check and the rows kept for them.
     *
     * @param event the event
     * @param files the new files
     * @param components the rows
     */
    public static void reportFileList(String event, List<ParaFileInfo> files, List<ParaComponent> components) {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        StringBuilder items = new StringBuilder();
        for (ParaFileInfo file : files) {
            items.append(items.length() == 0 ? "" : ",").append(file.getItemId()).append(':')
                .append(file.getParaVersion());
        }
        values.put("items", items.toString());
        values.put("rows", String.valueOf(components == null ? 0 : components.size()));
        send(event, values);
    }

    /**
     * Reports a step of a row.
     *
     * @param component the row
     * @param event the event
     * @param extras more to tell, or null
     */
    public static void reportEvent(ParaComponent component, String event, String extras) {
        LinkedHashMap<String, String> values = new LinkedHashMap<>();
        values.put("itemId", component.getFileId());
        values.put("version", component.getVersion());
        if (extras != null) {
            values.put("extras", extras);
        }
        send(event, values);
    }

    public static void reportDownloadFail(int id, String event, String extras) {
        report(id, event, extras);
    }

    public static void reportDownloadSuccess(int id, String event) {
        report(id, event, null);
    }

    private static void report(int id, String event, String extras) {
        ParaComponent component = ParaInfoManager.getInstance().getComponentByRelatedId(id);
        if (component == null) {
            TorbeNexLog.warn("PARA_OUC", "no para row " + id);
            return;
        }
        reportEvent(component, event, extras);
    }
}
