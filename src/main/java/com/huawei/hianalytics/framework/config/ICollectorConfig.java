package com.huawei.hianalytics.framework.config;

import com.huawei.hianalytics.core.storage.Event;

import org.json.JSONObject;

import java.util.Map;

/**
 * The settings of one reporting service (tag) for each report type ("oper", "maint", "diffprivacy", "preins").
 */
public interface ICollectorConfig {
    /**
     * An extra event that goes with every report of a type.
     *
     * @param type the report type
     * @return the event, null for none
     */
    Event getSpecialEvent(String type);

    /**
     * Whether reports of a type are sent encrypted.
     *
     * @param type the report type
     * @return true when they are
     */
    boolean isUploadEncrypted(String type);

    /**
     * Whether stored events of a type are encrypted with the local key.
     *
     * @param type the report type
     * @return true when they are
     */
    boolean isLocalEncrypted(String type);

    String getAppId();

    String getPkgName();

    /**
     * The device attributes of a report.
     *
     * @param type the report type
     * @return the collector
     */
    DeviceAttributeCollector getDeviceAttribute(String type);

    /**
     * The header of a report.
     *
     * @param type the report type
     * @param commonParams the header's common parameters
     * @return the collector
     */
    EvtHeaderAttributeCollector getEvtCustomHeader(String type, JSONObject commonParams);

    /**
     * The system build attributes of a report.
     *
     * @param type the report type
     * @param requestId the report's request id
     * @return the collector
     */
    RomAttributeCollector getRomAttribute(String type, String requestId);

    /**
     * The collector addresses of a type.
     *
     * @param type the report type
     * @return the addresses, a first one of "" when there is none
     */
    String[] getCollectUrls(String type);

    /**
     * Extra HTTP headers of a type.
     *
     * @param type the report type
     * @return the headers, null for none
     */
    Map<String, String> getHttpHeader(String type);

    /**
     * The metric policy of a type.
     *
     * @param type the report type
     * @return the policy
     */
    int getMetricPolicy(String type);

    /**
     * Finds the collector addresses.
     *
     * @return the task
     */
    Runnable getServerAddrGetTask();

    /**
     * Sends the "preins" reports.
     *
     * @return the sender
     */
    IReportManager getReportManager();
}
