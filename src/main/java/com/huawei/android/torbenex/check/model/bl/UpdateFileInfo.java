/*
 * Carries the details of one update package: its source AuthInfo, package name, version number,
 * numeric package type and download address. The constructor sets all of them together, and
 * setters can change them one by one. Nothing is validated or defaulted. Unlike RuleAttr and
 * UpdatePackage, this class is not Serializable.
 */
package com.huawei.android.torbenex.check.model.bl;

import com.huawei.android.torbenex.auth.model.AuthInfo;

/**
 * 更新包信息
 */
public class UpdateFileInfo {
    private AuthInfo sourceInfo;

    private String packageName;

    private String versionNumber;

    private String downloadUrl;

    /**
     * The package type is a plain int with no range check.
     */
    private int packageType;

    /**
     * Arguments come in the order source, name, version, type, URL, which differs from the field
     * order. Version and URL are both strings, so swapping them compiles but stores each in the
     * wrong field.
     */
    public UpdateFileInfo(final AuthInfo sourceInfo, final String packageName, final String versionNumber,
                          final int packageType, final String downloadUrl) {
        this.sourceInfo = sourceInfo;
        this.packageName = packageName;
        this.versionNumber = versionNumber;
        this.downloadUrl = downloadUrl;
        this.packageType = packageType;
    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public String getVersionNumber() {
        return versionNumber;
    }

    /**
     * 获取下载地址
     *
     * @return 下载地址
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * 获取包类型
     *
     * @return 包类型
     */
    public int getPackageType() {
        return packageType;
    }

    /**
     * 获取SourceInfo
     *
     * @return SourceInfo
     */
    public AuthInfo getSourceInfo() {
        return sourceInfo;
    }

    /**
     * 获取文件名
     *
     * @return 文件名
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * set 设置versionNumber
     *
     * @param versionNumber versionNumber
     */
    public void setVersionNumber(final String versionNumber) {
        this.versionNumber = versionNumber;
    }

    /**
     * set 设置downloadUrl
     *
     * @param downloadUrl downloadUrl
     */
    public void setDownloadUrl(final String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * set 设置packageType
     *
     * @param packageType packageType
     */
    public void setPackageType(final int packageType) {
        this.packageType = packageType;
    }

    /**
     * set 设置sourceInfo
     *
     * @param sourceInfo sourceInfo
     */
    public void setSourceInfo(final AuthInfo sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    /**
     * set 设置packageName
     *
     * @param packageName packageName
     */
    public void setPackageName(final String packageName) {
        this.packageName = packageName;
    }
}
