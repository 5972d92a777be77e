package com.huawei.hianalytics.core.transport;

import android.content.Context;

import com.huawei.hianalytics.core.transport.net.Response;

import java.io.IOException;
import java.util.Map;

/**
 * Sends a report to the collector.
 */
public interface ITransportHandler {
    /**
     * The collector addresses, tried in order.
     *
     * @param urls the addresses
     */
    void setUrls(String[] urls);

    /**
     * The report's body.
     *
     * @param data the body
     */
    void setReportData(byte[] data);

    /**
     * The report's HTTP headers.
     *
     * @param headers the headers
     */
    void setHttpHeaders(Map<String, String> headers);

    /**
     * The collector's metric policy of the report type.
     *
     * @param metricPolicy the policy
     */
    void setMetricPolicy(int metricPolicy);

    /**
     * The context whose trusted certificates an HTTPS collector is checked against.
     *
     * @param context the app's context
     */
    void setSSLConfig(Context context);

    /**
     * Sends the report.
     *
     * @return the answer of the first address that answered
     * @throws IOException when no address answered
     */
    Response execute() throws IOException;
}
