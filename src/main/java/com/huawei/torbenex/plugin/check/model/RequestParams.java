/*
 * Collects the device, locale and certificate values that every plugin check request sends, plus
 * the two service endpoints. All of these are filled once in the constructor from device utilities
 * and the URL manager. Request and its builder read them through the getters, and the setters let
 * callers override any of them. The application info fields stay empty until a caller sets them.
 * Certificate fields are filled only when the key store reports PKI support, and the car flag only
 * on car devices.
 */
package com.huawei.torbenex.plugin.check.model;

import com.huawei.android.torbenex.grs.GrsUrlManager;
import com.huawei.android.torbenex.util.KeyStoreUtil;
import com.huawei.android.torbenex.util.PkiManager;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.android.os.BuildEx;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtil;
import com.huawei.hms.dupdateengine.device.DeviceInfoUtils;
import com.huawei.hms.dupdateengine.device.DeviceUtils;
import com.huawei.hms.dupdateengine.device.UDIDUtil;
import com.huawei.torbenex.plugin.check.model.entity.ApplicationInfo;
import com.huawei.torbenex.plugin.common2.PluginUtils;

import java.util.List;

public class RequestParams {
    private static final String DEFAULT_CAR_FLAG = "0x001";

    private String langCode;

    private String deviceId;

    private String deviceName;

    private String deviceCertificate;

    private String keyAttestation;

    private String vendorCountry;

    private String country;

    private String emuiSdkVersion;

    private String carFlag;

    private String pluginInfoUrl;

    private String checkUrl;

    /**
     * Not set by the constructor. PluginInfoRequest reads this single entry and PluginListRequest
     * reads the list below.
     */
    private ApplicationInfo applicationInfo;

    private List<ApplicationInfo> applicationInfoList;

    public RequestParams() {
        deviceName = DeviceInfoUtil.getDeviceName();
        deviceId = UDIDUtil.getUdid();
        langCode = DeviceInfoUtils.chooseLanguage();
        vendorCountry = DeviceInfoUtil.getVendorCountryInfoForNonBl();
        // The SDK level is sent as a decimal string.
        emuiSdkVersion = String.valueOf(BuildEx.VERSION.EMUI_SDK_INT);
        country = PluginUtils.getCountryCode();
        // Both endpoints share the base plugin URL from the URL manager and differ only in their
        // fixed path. That URL is read once here, so later changes in the manager do not reach
        // params that already exist.
        checkUrl = GrsUrlManager.getInstance().getUrls().getPluginUrl()
            + "/puc/versioncheck/service/v1/CheckPluginList";
        pluginInfoUrl = GrsUrlManager.getInstance().getUrls().getPluginUrl()
            + "/puc/versioncheck/service/v1/GetPluginInfo";
        // Without PKI support, both certificate fields stay null.
        if (KeyStoreUtil.isPkiSupported()) {
            // first entry is the key attestation, second the device certificate
            String[] certs = PkiManager.getInstance().getCertChain();

            // A missing chain is stored as empty strings, unlike the null left when PKI is
            // unsupported.
            if (certs == null) {
                TorbeNexLog.info("Plugin_OUC", "setPKIDataParam: no cert");
                keyAttestation = "";
                deviceCertificate = "";
            } else {
                keyAttestation = certs[0];
                deviceCertificate = certs[1];
            }
        }
        // On devices that are not cars, carFlag stays null unless setCarFlag is called.
        if (DeviceUtils.isCar()) {
            carFlag = DEFAULT_CAR_FLAG;
        }
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public List<ApplicationInfo> getApplicationInfoList() {
        return applicationInfoList;
    }

    public String getPluginInfoUrl() {
        return pluginInfoUrl;
    }

    public String getCheckUrl() {
        return checkUrl;
    }

    public String getCountry() {
        return country;
    }

    public String getDeviceCertificate() {
        return deviceCertificate;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getEmuiSdkVersion() {
        return emuiSdkVersion;
    }

    public String getCarFlag() {
        return carFlag;
    }

    public String getKeyAttestation() {
        return keyAttestation;
    }

    public String getLangCode() {
        return langCode;
    }

    public String getVendorCountry() {
        return vendorCountry;
    }

    public void setApplicationInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
    }

    public void setApplicationInfoList(List<ApplicationInfo> applicationInfoList) {
        this.applicationInfoList = applicationInfoList;
    }

    public void setPluginInfoUrl(String pluginInfoUrl) {
        this.pluginInfoUrl = pluginInfoUrl;
    }

    public void setCheckUrl(String checkUrl) {
        this.checkUrl = checkUrl;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDeviceCertificate(String deviceCertificate) {
        this.deviceCertificate = deviceCertificate;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEmuiSdkVersion(String emuiSdkVersion) {
        this.emuiSdkVersion = emuiSdkVersion;
    }

    public void setCarFlag(String carFlag) {
        this.carFlag = carFlag;
    }

    public void setKeyAttestation(String keyAttestation) {
        this.keyAttestation = keyAttestation;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void setVendorCountry(String vendorCountry) {
        this.vendorCountry = vendorCountry;
    }
}
