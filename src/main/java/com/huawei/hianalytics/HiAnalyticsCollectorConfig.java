/*
 * Answers the analytics framework's questions about one reporting service, resolving each report
 * type's settings through config(type). The attribute and header getters return lambdas, so their
 * JSON is built each time the framework invokes them, from Build fields and the settings then in
 * hand. getReportManager returns a sender that posts each batch to the "preins" collector through
 * a new transport per call.
 */
package com.huawei.hianalytics;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.hianalytics.core.storage.Event;
import com.huawei.hianalytics.core.transport.ITransportHandler;
import com.huawei.hianalytics.core.transport.TransportHandlerFactory;
import com.huawei.hianalytics.core.transport.net.Response;
import com.huawei.hianalytics.framework.config.DeviceAttributeCollector;
import com.huawei.hianalytics.framework.config.EvtHeaderAttributeCollector;
import com.huawei.hianalytics.framework.config.ICollectorConfig;
import com.huawei.hianalytics.framework.config.IReportManager;
import com.huawei.hianalytics.framework.config.RomAttributeCollector;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

/**
 * The settings of a reporting service, read from the configuration of each report type (HiAnalyticsInstData):
 * the collector address (ReportConfig.reportUrl), encryption, extra headers (ReportConfig.extras) and the header
 * fields channel, region and session.
 */
public class HiAnalyticsCollectorConfig implements ICollectorConfig {
    private static final String PREINS_PATH = "/common/hmshioperbatch";

    private final String packageName;

    private final HiAnalyticsInstData data;

    /**
     * Held only to be returned by getServerAddrGetTask; Reporter.onReport runs it when a type's
     * collector address is empty.
     */
    private final Runnable serverAddrGetTask;

    /**
     * The settings of a service.
     *
     * @param packageName the reporting app (also its app id)
     * @param data the configurations of the report types
     * @param serverAddrGetTask finds the collector addresses
     */
    public HiAnalyticsCollectorConfig(String packageName, HiAnalyticsInstData data, Runnable serverAddrGetTask) {
        this.packageName = packageName;
        this.data = data;
        this.serverAddrGetTask = serverAddrGetTask;
    }

    /**
     * A type without a configuration gets a new, unstored ReportConfig, so callers read fields
     * without a null check.
     */
    private ReportConfig config(String type) {
        ReportConfig config = data.getConfig(type);
        return config == null ? new ReportConfig() : config;
    }

    @Override
    public Event getSpecialEvent(String type) {
        return null;
    }

    /**
     * Upload and local encryption share one flag, so a type's events are encrypted both in the
     * store and on upload, or in neither.
     */
    @Override
    public boolean isUploadEncrypted(String type) {
        return config(type).encrypted;
    }

    @Override
    public boolean isLocalEncrypted(String type) {
        return config(type).encrypted;
    }

    @Override
    public String getAppId() {
        return packageName;
    }

    @Override
    public String getPkgName() {
        return packageName;
    }

    @Override
    public DeviceAttributeCollector getDeviceAttribute(String type) {
        return () -> new JSONObject().put("model", Build.MODEL).put("manufacturer", Build.MANUFACTURER)
            .put("os_version", Build.VERSION.RELEASE);
    }

    @Override
    public EvtHeaderAttributeCollector getEvtCustomHeader(String type, JSONObject commonParams) {
        ReportConfig config = config(type);
        // The common parameters are copied through their JSON text so the caller's object is left
        // unchanged; putOpt drops null values, and an empty sessionId is turned into null, so a
        // config with sessionId "" yields no session_id key.
        return () -> new JSONObject(commonParams == null ? "{}" : commonParams.toString())
            .putOpt("channel", config.channel).putOpt("region", config.countryCode)
            .putOpt("session_id", TextUtils.isEmpty(config.sessionId) ? null : config.sessionId);
    }

    @Override
    public RomAttributeCollector getRomAttribute(String type, String requestId) {
        return () -> new JSONObject().put("rom_version", Build.DISPLAY).put("sdk_int", Build.VERSION.SDK_INT)
            .putOpt("request_id", requestId);
    }

    @Override
    public String[] getCollectUrls(String type) {
        String url = config(type).reportUrl;
        // Always one address; a null reportUrl becomes "", which Reporter.onReport treats as no
        // address.
        return new String[] {url == null ? "" : url};
    }

    @Override
    public Map<String, String> getHttpHeader(String type) {
        return config(type).extras;
    }

    @Override
    public int getMetricPolicy(String type) {
        return 1;
    }

    @Override
    public Runnable getServerAddrGetTask() {
        return serverAddrGetTask;
    }

    @Override
    public IReportManager getReportManager() {
        // The tag argument is not used, and the address is the preins reportUrl followed by
        // PREINS_PATH whatever type the batch has.
        return (body, headers, tag) -> {
            ITransportHandler transport = TransportHandlerFactory.create();
            transport.setUrls(new String[] {config("preins").reportUrl + PREINS_PATH});
            transport.setReportData(body);
            transport.setHttpHeaders(headers);
            try {
                return transport.execute();
            } catch (IOException e) {
                return new Response(-102, "");
            }
        };
    }
}
