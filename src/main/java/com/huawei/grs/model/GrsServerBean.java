package com.huawei.grs.model;

/**
 * Where the route service is and how long a query of it may take.
 */
public class GrsServerBean {
    private final String grsBaseUrl;

    private final int grsQueryTimeout;

    /**
     * The route service.
     *
     * @param grsBaseUrl its address, "" for none
     * @param grsQueryTimeout seconds a query may take before the local routes answer
     */
    public GrsServerBean(String grsBaseUrl, int grsQueryTimeout) {
        this.grsBaseUrl = grsBaseUrl;
        this.grsQueryTimeout = grsQueryTimeout;
    }

    public String getGrsBaseUrl() {
        return grsBaseUrl;
    }

    public int recieveGrsQueryTimeout() {
        return grsQueryTimeout;
    }
}
