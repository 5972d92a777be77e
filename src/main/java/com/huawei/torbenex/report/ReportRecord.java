package com.huawei.torbenex.report;

/**
 * One event for the report server: what was done (the operate type) to which version of which package.
 */
public class ReportRecord {
    private int operateType;

    private String url;

    private String versionId;

    private String clientVersion;

    private String descInfo;

    private int packageType;

    private String versionInfo;

    private String blVersionCheckResult;

    public ReportRecord setOperateType(int operateType) {
        this.operateType = operateType;
        return this;
    }

    /**
     * The report server the record goes to.
     *
     * @param url its address
     * @return this record
     */
    public ReportRecord setUrl(String url) {
        this.url = url;
        return this;
    }

    public ReportRecord setVersionId(String versionId) {
        this.versionId = versionId;
        return this;
    }

    public ReportRecord setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
        return this;
    }

    public ReportRecord setDescInfo(String descInfo) {
        this.descInfo = descInfo;
        return this;
    }

    public ReportRecord setPackageType(int packageType) {
        this.packageType = packageType;
        return this;
    }

    public ReportRecord setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
        return this;
    }

    public ReportRecord setBlVersionCheckResult(String blVersionCheckResult) {
        this.blVersionCheckResult = blVersionCheckResult;
        return this;
    }
}
