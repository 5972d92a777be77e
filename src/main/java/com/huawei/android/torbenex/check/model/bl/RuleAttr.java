/*
 * Holds a flat set of rule attributes, each kept as the raw string it arrives as, with plain
 * getters and setters and no checks or defaults. Three fields carry Gson @SerializedName keys that
 * differ from the field names, so JSON with those keys lands in them; every other field matches a
 * key of the same spelling. Only the fault-isolate value is interpreted, and it is turned into a
 * boolean when read.
 */
package com.huawei.android.torbenex.check.model.bl;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * bl规则属性
 */
public class RuleAttr implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java serialization of stored instances compatible when fields
     * are added or removed, instead of using an id derived from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The timeout values here and below are strings, not numbers. Any unit or integer parsing is
     * left to the reader, and a missing key leaves the field null.
     */
    private String apkInstallTimeout;

    private String autoUpdate;

    /**
     * The JSON key is the upper-case "FAULTISOLATE", so under Gson a payload spelled faultIsolate
     * would not fill this field.
     */
    @SerializedName("FAULTISOLATE")
    private String faultIsolate;

    private String hotModemInstallTimeout;

    /**
     * The key "ihwhfBindTimeout" differs from the field name. Renaming the field does not change
     * parsing, but changing this annotation does.
     */
    @SerializedName("ihwhfBindTimeout")
    private String hwHfKernelBindTimeout;

    private String kernelInstallTimeout;

    private String modemInstallResultTimeout;

    private String openHarmonySwitch;

    private String preDex2oat;

    private String romSurvey;

    /**
     * A Java field name cannot begin with a digit, so the key "3rdAccPara" can only reach this
     * field through this mapping.
     */
    @SerializedName("3rdAccPara")
    private String thirdAccPara;

    private String updateEngineTimeout;

    private String updateNoticeTimes;

    private String updateNotifyCustom;

    private String welcome;

    public String getApkInstallTimeout() {
        return apkInstallTimeout;
    }

    public String getAutoUpdate() {
        return autoUpdate;
    }

    public String getHotModemInstallTimeout() {
        return hotModemInstallTimeout;
    }

    public String getHwHfKernelBindTimeout() {
        return hwHfKernelBindTimeout;
    }

    public String getKernelInstallTimeout() {
        return kernelInstallTimeout;
    }

    public String getModemInstallResultTimeout() {
        return modemInstallResultTimeout;
    }

    public String getOpenHarmonySwitch() {
        return openHarmonySwitch;
    }

    public String getPreDex2oat() {
        return preDex2oat;
    }

    public String getRomSurvey() {
        return romSurvey;
    }

    public String getThirdAccPara() {
        return thirdAccPara;
    }

    public String getUpdateEngineTimeout() {
        return updateEngineTimeout;
    }

    public String getUpdateNoticeTimes() {
        return updateNoticeTimes;
    }

    public String getUpdateNotifyCustom() {
        return updateNotifyCustom;
    }

    public String getWelcome() {
        return welcome;
    }

    /**
     * Boolean.parseBoolean returns true only for "true" in any letter case. Null, empty, "1" or
     * "yes" all give false, so an absent attribute reads as false.
     */
    public boolean isFaultIsolate() {
        return Boolean.parseBoolean(faultIsolate);
    }

    public void setApkInstallTimeout(final String apkInstallTimeout) {
        this.apkInstallTimeout = apkInstallTimeout;
    }

    public void setAutoUpdate(final String autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    /**
     * The setter stores the raw string; the value is only interpreted when isFaultIsolate parses
     * it.
     */
    public void setFaultIsolate(final String faultIsolate) {
        this.faultIsolate = faultIsolate;
    }

    public void setHotModemInstallTimeout(final String hotModemInstallTimeout) {
        this.hotModemInstallTimeout = hotModemInstallTimeout;
    }

    public void setHwHfKernelBindTimeout(final String hwHfKernelBindTimeout) {
        this.hwHfKernelBindTimeout = hwHfKernelBindTimeout;
    }

    public void setKernelInstallTimeout(final String kernelInstallTimeout) {
        this.kernelInstallTimeout = kernelInstallTimeout;
    }

    public void setModemInstallResultTimeout(final String modemInstallResultTimeout) {
        this.modemInstallResultTimeout = modemInstallResultTimeout;
    }

    public void setOpenHarmonySwitch(final String openHarmonySwitch) {
        this.openHarmonySwitch = openHarmonySwitch;
    }

    public void setPreDex2oat(final String preDex2oat) {
        this.preDex2oat = preDex2oat;
    }

    public void setRomSurvey(final String romSurvey) {
        this.romSurvey = romSurvey;
    }

    public void setThirdAccPara(final String thirdAccPara) {
        this.thirdAccPara = thirdAccPara;
    }

    public void setUpdateEngineTimeout(final String updateEngineTimeout) {
        this.updateEngineTimeout = updateEngineTimeout;
    }

    public void setUpdateNoticeTimes(final String updateNoticeTimes) {
        this.updateNoticeTimes = updateNoticeTimes;
    }

    public void setUpdateNotifyCustom(final String updateNotifyCustom) {
        this.updateNotifyCustom = updateNotifyCustom;
    }

    public void setWelcome(final String welcome) {
        this.welcome = welcome;
    }
}
