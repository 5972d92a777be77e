/*
 * Records one upgrade package as plain fields: archive and extraction paths, destination path,
 * type codes, hash text, version strings and names, each with a getter and setter. The class is
 * Serializable and Cloneable, so a record can be stored as a whole or copied. The @Keep annotation
 * stops code shrinking from removing or renaming the class or its members. No setter checks its
 * input; every reference field starts null and every int field starts at 0.
 */
package com.huawei.android.torbenex.localinstall.bean;

import androidx.annotation.Keep;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.Serializable;

/**
 * install package record
 *
 */
@Keep
public class InstallPackageBean implements Serializable, Cloneable {
    /**
     * A fixed serialization id keeps stored records readable after recompiling, as long as the
     * field set stays compatible with records written under this value.
     */
    private static final long serialVersionUID = 11L;

    /**
     * install status
     */
    private int status;

    /**
     * zip path
     */
    private String zipPath;

    /**
     * unzip directory
     */
    private String unzipDir;

    /**
     * upgrade package bin path
     */
    private String unzipPath;

    /**
     * upgrade destination path
     */
    private String dstPath;

    /**
     * upgrade package type
     */
    private int packageType;

    /**
     * node in xml
     */
    private String nodeName;

    /**
     * destination sha256 info
     */
    private String dstShaInfo;

    /**
     * upgrade package fw version id
     */
    private String fwVersionId;

    /**
     * sub package type
     */
    private int subPackageType;

    /**
     * app type
     */
    private String appType;

    /**
     * app package version
     */
    private String packageVersion;

    private String splitName;

    public int getStatus() {
        return status;
    }

    public String getZipPath() {
        return zipPath;
    }

    public String getUnzipDir() {
        return unzipDir;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public String getDstPath() {
        return dstPath;
    }

    public int getPackageType() {
        return packageType;
    }

    /**
     * Reads nodeName under a different accessor name; setXmlNodeName writes the same field.
     */
    public String getXmlNodeName() {
        return nodeName;
    }

    public String getDstShaInfo() {
        return dstShaInfo;
    }

    public String getFwVersionId() {
        return fwVersionId;
    }

    public int getSubPackageType() {
        return subPackageType;
    }

    public String getAppType() {
        return appType;
    }

    public String getPackageVersion() {
        return packageVersion;
    }

    /**
     * Any int is accepted, and no range of status codes is checked here.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public void setUnzipDir(String unzipDir) {
        this.unzipDir = unzipDir;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    public void setDstPath(String dstPath) {
        this.dstPath = dstPath;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public void setXmlNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    public void setDstShaInfo(String dstShaInfo) {
        this.dstShaInfo = dstShaInfo;
    }

    public void setFwVersionId(String fwVersionId) {
        this.fwVersionId = fwVersionId;
    }

    public void setSubPackageType(int subPackageType) {
        this.subPackageType = subPackageType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public void setPackageVersion(String packageVersion) {
        this.packageVersion = packageVersion;
    }

    public String getSplitName() {
        return splitName;
    }

    public void setSplitName(String splitName) {
        this.splitName = splitName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Declared after its accessors, but serialized and cloned like every other field.
     */
    private String name;

    @Override
    public String toString() {
        // Lists the fields from status to packageVersion, but prints name and leaves out nodeName
        // and splitName.
        return "InstallPackageBean{"
                + "status=" + status
                + ", zipPath='" + zipPath + '\''
                + ", unzipDir='" + unzipDir + '\''
                + ", unzipPath='" + unzipPath + '\''
                + ", dstPath='" + dstPath + '\''
                + ", packageType=" + packageType
                + ", name='" + name + '\''
                + ", dstShaInfo='" + dstShaInfo + '\''
                + ", fwVersionId='" + fwVersionId + '\''
                + ", subPackageType=" + subPackageType
                + ", appType='" + appType + '\''
                + ", packageVersion='" + packageVersion + '\''
                + '}';
    }

    @Override
    public InstallPackageBean clone() {
        try {
            // Object.clone makes a shallow field-by-field copy, so the String fields are shared;
            // this is harmless because Strings cannot be changed.
            return (InstallPackageBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // Because the class implements Cloneable, Object.clone does not throw here. If it did,
            // the method would return this same instance instead of a copy.
            TorbeNexLog.error("CLOUD_OUC", "clone CloneNotSupportedException is " + e.getMessage());
            return this;
        }
    }
}
