package com.huawei.hianalytics.core.transport.net;

/**
 * The collector's answer to a report.
 */
public class Response {
    private final int httpCode;

    /**
     * An answer.
     *
     * @param httpCode the HTTP status, or a negative code when no answer came (-101 permission, -102 I/O, -103
     *     connection, -104 host, -106 certificate)
     * @param content the answer's text (the collector's answer carries nothing that reporting reads)
     */
    public Response(int httpCode, String content) {
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }
}
