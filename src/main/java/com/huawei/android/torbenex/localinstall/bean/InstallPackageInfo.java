/*
 * Holds the description of one package to install as String fields only, each exposed through a
 * plain getter and setter with no checks, so every field reads null until it is set. It shares
 * most field names with InstallPackageBean, adds bundleName and signature, and has no status field
 * and no int type codes. It is neither Serializable nor Cloneable, so copying and storing it are
 * left to its callers.
 */
package com.huawei.android.torbenex.localinstall.bean;

/**
 * install package info
 *
 */
public class InstallPackageInfo {
    /**
     * fw version id
     */
    private String fwVersionId;

    private String name;

    /**
     * xml node name
     */
    private String nodeName;

    /**
     * package destination path
     */
    private String dstPath;

    private String appType;

    private String unzipPath;

    private String zipPath;

    /**
     * bin destination sha256 info
     */
    private String dstShaInfo;

    /**
     * app bundle name
     */
    private String bundleName;

    /**
     * app signature
     */
    private String signature;

    /**
     * unzip directory
     */
    private String unzipDir;

    private String packageVersion;

    private String splitName;

    /**
     * Getters return the stored reference as it is; because every field is a String, a caller
     * cannot change the held value through it.
     */
    public String getFwVersionId() {
        return fwVersionId;
    }

    public String getName() {
        return name;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getDstPath() {
        return dstPath;
    }

    public String getAppType() {
        return appType;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public String getZipPath() {
        return zipPath;
    }

    public String getDstShaInfo() {
        return dstShaInfo;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getSignature() {
        return signature;
    }

    public String getUnzipDir() {
        return unzipDir;
    }

    public String getPackageVersion() {
        return packageVersion;
    }

    public String getSplitName() {
        return splitName;
    }

    /**
     * The parameter is named fw, but the method still sets fwVersionId.
     */
    public void setFwVersionId(String fw) {
        fwVersionId = fw;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setDstPath(String dstPath) {
        this.dstPath = dstPath;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public void setDstShaInfo(String dstShaInfo) {
        this.dstShaInfo = dstShaInfo;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    /**
     * The signature is stored as given; nothing here checks or compares the signature text.
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUnzipDir(String unzipDir) {
        this.unzipDir = unzipDir;
    }

    public void setPackageVersion(String packageVersion) {
        this.packageVersion = packageVersion;
    }

    /**
     * splitName is kept apart from name, and nothing here links one to the other or derives one
     * from the other.
     */
    public void setSplitName(String splitName) {
        this.splitName = splitName;
    }
}
