package com.huawei.hms.dupdateengine.network;

/**
 * A server's answer: the HTTP status (or an error code when no answer came) and the body.
 */
public class NetworkResponse {
    /**
     * Status when no HTTP answer came (refused, timed out, bad URL).
     */
    public static final int ERROR_NO_RESPONSE = -1;

    private final int statusCode;

    private final byte[] content;

    /**
     * An answer.
     *
     * @param statusCode HTTP status, or ERROR_NO_RESPONSE
     * @param content body, never null
     */
    public NetworkResponse(int statusCode, byte[] content) {
        this.statusCode = statusCode;
        this.content = content;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getContent() {
        return content;
    }
}
