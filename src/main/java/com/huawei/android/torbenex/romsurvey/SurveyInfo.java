/*
 * Mutable holder for survey details: app version, language, an enabled switch, firmware version,
 * system version and serial number. Each field has a plain getter and setter with no checks or
 * conversion, so strings stay null and the switch stays false until a setter runs.
 */
package com.huawei.android.torbenex.romsurvey;

public class SurveyInfo {
    // app版本号
    private String appVersion;
    
    // app语言
    private String language;
    
    // 调查开关
    private boolean enabled;
    
    // ROM版本信息
    private String firmwareVersion;
    
    // emui版本号
    private String emuiVersion;
    
    // 设备序列号
    private String serialNumber;
    
    public String getAppVersion() {
        return appVersion;
    }
    
    
    public String getLanguage() {
        return language;
    }
    
    
    /**
     * False by default, until setEnabled(true) is called.
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    
    public String getFirmwareVersion() {
        return firmwareVersion;
    }
    
    public String getEmuiVersion() {
        return emuiVersion;
    }
    
    public String getSerialNumber() {
        return serialNumber;
    }
    
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
    
    public void setLanguage(String language) {
        this.language = language;
    }
    
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    
    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }
    
    
    /**
     * Stored exactly as given. Null and empty strings are accepted.
     */
    public void setEmuiVersion(String emuiVersion) {
        this.emuiVersion = emuiVersion;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
    
}
