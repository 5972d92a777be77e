/*
 * Describes one bl upgrade check result. It holds the package component list and lane/version
 * metadata, plus rule and dynamic attributes, an error code and message, status, polling period,
 * user type, and update packages. Gson names tie two fields to different JSON keys. The only logic
 * is in getBlLaneType, which falls back to blVersionType whenever blLaneType is 0. Six fields are
 * package-private, so other classes in this package can write them without going through the
 * setters.
 */
package com.huawei.android.torbenex.check.model.bl;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * bl 类型升级包信息对象
 *
 */
@Keep
public class BlVersionCheckResult implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Gson fills this from the JSON key targetBlComponents, not from the field name. Renaming the
     * field is therefore harmless, but changing the annotation value breaks parsing.
     */
    @SerializedName(value = "targetBlComponents")
    private List<HlComponentInfo> hlComponentInfoList;

    private BlVersionInfo blVersionInfo;

    private DynamicAttr dynamicAttr;

    /**
     * Read from the JSON key errorMsg even though the field and its accessors are named errMsg.
     */
    @SerializedName(value = "errorMsg")
    private String errMsg;

    private String errorCode;

    /**
     * Package-private, like changeLogVersionInfo, packageIndex, version, versionInfo and
     * versionPackageType. Code in this package may assign these directly.
     */
    String checkType;

    private String cooperativeUpgradeStatus;

    private String descriptPackageId;

    private int allSceneSwitch;

    private int blLaneType;

    /**
     * No method in this class assigns it, so the field stays 0 unless it is written some other
     * way. It is read only as the fallback in getBlLaneType.
     */
    private int blVersionType;

    BlNewVersionInfoXml.VersionInfo changeLogVersionInfo;

    private int pollingPeriod;

    private RuleAttr ruleAttr;

    private int status;

    int packageIndex;

    private List<UpdatePackage> updatePackages;

    private int userType;

    /**
     * Defaults to the string 1.0 when nothing overrides it.
     */
    String version = "1.0";

    BlNewVersionInfoXml.VersionInfo versionInfo;

    int versionPackageType;

    public int getAllSceneSwitch() {
        return allSceneSwitch;
    }

    /**
     * 0 counts as unset. Example: if blLaneType is 0 and blVersionType is 2, the result is 2. If
     * blLaneType is 3, the result is 3 whatever blVersionType holds. If both are 0, the result is
     * 0.
     */
    public int getBlLaneType() {
        return blLaneType != 0 ? blLaneType : blVersionType;
    }

    public BlVersionInfo getBlVersionInfo() {
        return blVersionInfo;
    }

    public BlNewVersionInfoXml.VersionInfo getChangeLogVersionInfo() {
        return changeLogVersionInfo;
    }

    public String getCheckType() {
        return checkType;
    }

    public String getCooperativeUpgradeStatus() {
        return cooperativeUpgradeStatus;
    }

    public String getDescriptPackageId() {
        return descriptPackageId;
    }

    public DynamicAttr getDynamicAttr() {
        return dynamicAttr;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public List<HlComponentInfo> getHlComponentInfoList() {
        return hlComponentInfoList;
    }

    public int getPackageIndex() {
        return packageIndex;
    }

    public int getPollingPeriod() {
        return pollingPeriod;
    }

    public RuleAttr getRuleAttr() {
        return ruleAttr;
    }

    public int getStatus() {
        return status;
    }

    public List<UpdatePackage> getUpdatePackages() {
        return updatePackages;
    }

    public int getUserType() {
        return userType;
    }

    public String getVersion() {
        return version;
    }

    public BlNewVersionInfoXml.VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public int getVersionPackageType() {
        return versionPackageType;
    }

    public void setAllSceneSwitch(int allSceneSwitch) {
        this.allSceneSwitch = allSceneSwitch;
    }

    /**
     * Setting 0 here does not store an explicit zero lane type. It makes getBlLaneType fall back
     * to blVersionType.
     */
    public void setBlLaneType(int blLaneType) {
        this.blLaneType = blLaneType;
    }

    public void setBlVersionInfo(BlVersionInfo blVersionInfo) {
        this.blVersionInfo = blVersionInfo;
    }

    public void setChangeLogVersionInfo(BlNewVersionInfoXml.VersionInfo changeLogVersionInfo) {
        this.changeLogVersionInfo = changeLogVersionInfo;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public void setCooperativeUpgradeStatus(String cooperativeUpgradeStatus) {
        this.cooperativeUpgradeStatus = cooperativeUpgradeStatus;
    }

    public void setDescriptPackageId(String descriptPackageId) {
        this.descriptPackageId = descriptPackageId;
    }

    public void setDynamicAttr(DynamicAttr dynamicAttr) {
        this.dynamicAttr = dynamicAttr;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setHlComponentInfoList(List<HlComponentInfo> hlComponentInfoList) {
        this.hlComponentInfoList = hlComponentInfoList;
    }

    public void setPackageIndex(int packageIndex) {
        this.packageIndex = packageIndex;
    }

    public void setPollingPeriod(int pollingPeriod) {
        this.pollingPeriod = pollingPeriod;
    }

    public void setRuleAttr(RuleAttr ruleAttr) {
        this.ruleAttr = ruleAttr;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdatePackages(List<UpdatePackage> updatePackages) {
        this.updatePackages = updatePackages;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionInfo(BlNewVersionInfoXml.VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public void setVersionPackageType(int versionPackageType) {
        this.versionPackageType = versionPackageType;
    }
}
