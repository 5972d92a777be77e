/*
 * Plain data holder for six string attributes of the device and its locale: country, vendor
 * country, language code, device name, an SDK version string and an exact-matched field. Each has
 * a plain getter and setter with no validation, so any of them may be null until set. @Keep keeps
 * the members from being removed or renamed by code shrinking.
 */
package com.huawei.torbenex.plugin.check.model.entity;

import androidx.annotation.Keep;

@Keep
public class PlatformInfo {

    private String country;

    private String deviceName;

    private String emuiSdkVersion;

    private String exactMatchedField;

    private String langCode;

    private String vendorCountry;

    public String getCountry() {
        return country;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getEmuiSdkVersion() {
        return emuiSdkVersion;
    }

    public String getExactMatchedField() {
        return exactMatchedField;
    }

    public String getLangCode() {
        return langCode;
    }

    public String getVendorCountry() {
        return vendorCountry;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEmuiSdkVersion(String emuiSdkVersion) {
        this.emuiSdkVersion = emuiSdkVersion;
    }

    public void setExactMatchedField(String exactMatchedField) {
        this.exactMatchedField = exactMatchedField;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void setVendorCountry(String vendorCountry) {
        this.vendorCountry = vendorCountry;
    }
}
