/*
 * Serializable bean that bundles extra data for a package: name, partition, ROM size, patch
 * package, a VendorInfo, a list of CloudRom entries, package type, license versions, a stash info
 * JSON string, a version number string and three enterprise values. VendorInfo and CloudRom both
 * implement Serializable, so the whole object can be serialized as long as the list set into
 * cloudRoms is Serializable too. Getters hand back the stored references as they are.
 */
package com.huawei.android.torbenex.check.model.filelist;

import java.io.Serializable;
import java.util.List;

/**
 * 额外信息类
 */
public class ExtraInfo implements Serializable {
    /**
     * Fixed at 1, so serialized instances load across builds whatever the field layout, and
     * changed fields fall back to defaults.
     */
    private static final long serialVersionUID = 1L;

    private String name;

    private String partitionName;

    /**
     * Kept as text, so any numeric conversion is the reader's job.
     */
    private String romSize;

    private String patchPackage;

    private VendorInfo vendorInfo;

    /**
     * Has no initial value, so getCloudRoms returns null rather than an empty list until
     * setCloudRoms is called. Callers must check for null before iterating.
     */
    private List<CloudRom> cloudRoms;

    private String packageType;

    private String licenseVersions;

    /**
     * Raw JSON text, stored and returned without parsing or validation.
     */
    private String maxStashInfoJson;

    /**
     * Explicitly null, which matches the default, so the getter returns null until set.
     */
    private String dex2oatVersionNum = null;

    /**
     * The three enterprise primitives read 0 when never set, so a real 0 can't be told apart from
     * unset.
     */
    private long enterpriseInstallSize;

    private int enterprisePackageType;

    private int enterpriseStatementVersion;

    public List<CloudRom> getCloudRoms() {
        return cloudRoms;
    }

    public String getDex2oatVersionNum() {
        return dex2oatVersionNum;
    }

    public long getEnterpriseInstallSize() {
        return enterpriseInstallSize;
    }

    public int getEnterprisePackageType() {
        return enterprisePackageType;
    }

    public int getEnterpriseStatementVersion() {
        return enterpriseStatementVersion;
    }

    public String getLicenseVersions() {
        return licenseVersions;
    }

    public String getMaxStashInfoJson() {
        return maxStashInfoJson;
    }

    public String getName() {
        return name;
    }

    public String getPackageType() {
        return packageType;
    }

    public String getPartitionName() {
        return partitionName;
    }

    public String getPatchPackage() {
        return patchPackage;
    }

    public String getRomSize() {
        return romSize;
    }

    public VendorInfo getVendorInfo() {
        return vendorInfo;
    }

    public void setCloudRoms(List<CloudRom> cloudRoms) {
        this.cloudRoms = cloudRoms;
    }

    public void setDex2oatVersionNum(String dex2oatVersionNum) {
        this.dex2oatVersionNum = dex2oatVersionNum;
    }

    public void setEnterpriseInstallSize(long enterpriseInstallSize) {
        this.enterpriseInstallSize = enterpriseInstallSize;
    }

    public void setEnterprisePackageType(int enterprisePackageType) {
        this.enterprisePackageType = enterprisePackageType;
    }

    public void setEnterpriseStatementVersion(int enterpriseStatementVersion) {
        this.enterpriseStatementVersion = enterpriseStatementVersion;
    }

    public void setLicenseVersions(String licenseVersions) {
        this.licenseVersions = licenseVersions;
    }

    public void setMaxStashInfoJson(String maxStashInfoJson) {
        this.maxStashInfoJson = maxStashInfoJson;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setPartitionName(String partitionName) {
        this.partitionName = partitionName;
    }

    public void setPatchPackage(String patchPackage) {
        this.patchPackage = patchPackage;
    }

    public void setRomSize(String romSize) {
        this.romSize = romSize;
    }

    public void setVendorInfo(VendorInfo vendorInfo) {
        this.vendorInfo = vendorInfo;
    }
}
