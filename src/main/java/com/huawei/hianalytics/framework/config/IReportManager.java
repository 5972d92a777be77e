package com.huawei.hianalytics.framework.config;

import com.huawei.hianalytics.core.transport.net.Response;

import java.util.Map;

/**
 * Sends the reports of pre-installed apps ("preins") to their own collector address.
 */
public interface IReportManager {
    /**
     * Sends a report.
     *
     * @param body the report's body
     * @param headers its HTTP headers
     * @param tag the reporting service
     * @return the answer
     */
    Response sendPostRequest(byte[] body, Map<String, String> headers, String tag);
}
