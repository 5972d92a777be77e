/*
 * Sends a report body by HTTP POST to each collector address in turn and returns the status code
 * of the first one that answers. Callers set the addresses, body, headers and policy through the
 * setters before calling execute; each setter replaces the earlier value. Each attempt opens its
 * own connection and closes it after reading the status.
 */
package com.huawei.hianalytics.core.transport;

import android.content.Context;

import com.huawei.hianalytics.core.log.HiLog;
import com.huawei.hianalytics.core.transport.net.Response;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

/**
 * Posts a report (gzip-compressed JSON) over HTTP(S) with HttpURLConnection; HTTPS uses the device's trusted
 * certificates.
 */
public class HttpTransportHandler implements ITransportHandler {
    /**
     * Used for both the connect and the read timeout, so a silent address fails after 15 s and the
     * next one is tried.
     */
    private static final int TIMEOUT_MILLIS = 15000;

    /**
     * Empty until setUrls is called, so execute then throws the "no collector address" failure at
     * once.
     */
    private String[] urls = new String[0];

    private byte[] reportData = new byte[0];

    private Map<String, String> httpHeaders = Collections.emptyMap();

    /**
     * Only used in the warning logged when an address fails.
     */
    private int metricPolicy;

    @Override
    public void setUrls(String[] urls) {
        this.urls = urls.clone();
    }

    @Override
    public void setReportData(byte[] data) {
        reportData = data.clone();
    }

    @Override
    public void setHttpHeaders(Map<String, String> headers) {
        httpHeaders = headers;
    }

    @Override
    public void setMetricPolicy(int metricPolicy) {
        this.metricPolicy = metricPolicy;
    }

    @Override
    public void setSSLConfig(Context context) {
        // HttpsURLConnection checks the collector against the device's trusted certificates
    }

    @Override
    public Response execute() throws IOException {
        // Thrown only when there are no addresses; otherwise the last address's IOException
        // replaces it. With two failing addresses, the second one's exception is thrown.
        IOException failure = new IOException("no collector address");
        for (String url : urls) {
            try {
                return post(url);
            } catch (IOException e) {
                HiLog.w("HttpTransportHandler", "collector did not answer, metric policy " + metricPolicy);
                failure = e;
            }
        }
        throw failure;
    }

    private Response post(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            for (Map.Entry<String, String> header : httpHeaders.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // This sends a Content-Length instead of buffering the body, and it must be set before
            // getOutputStream.
            connection.setFixedLengthStreamingMode(reportData.length);
            try (OutputStream output = connection.getOutputStream()) {
                output.write(reportData);
            }
            // Any status, even 500, counts as an answer, so no later address is tried. The
            // response body is never read.
            return new Response(connection.getResponseCode(), "");
        } finally {
            // Runs even when connecting or writing throws, so each failed attempt frees its
            // connection.
            connection.disconnect();
        }
    }
}
