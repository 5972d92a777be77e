/*
 * Carries the identifiers of one device: deviceId, imei, udid and wiseDeviceId.
 */
package com.huawei.android.torbenex.check.model.bl;

import androidx.annotation.Keep;

import com.huawei.android.torbenex.check.model.checkinfo.DependCheckInfo;

@Keep
public class DeviceInfo {

    private String deviceId;

    private String imei;

    private String udid;

    private String wiseDeviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public String getImei() {
        return imei;
    }

    public String getUdid() {
        return udid;
    }

    public String getWiseDeviceId() {
        return wiseDeviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setWiseDeviceId(String wiseDeviceId) {
        this.wiseDeviceId = wiseDeviceId;
    }

    /**
     * Copies only deviceId and udid from the check info. imei and wiseDeviceId stay null until
     * their setters are called. A null argument leaves every field null instead of throwing.
     */
    public DeviceInfo(DependCheckInfo dependCheckInfo) {
        if (dependCheckInfo == null) {
            return;
        }
        deviceId = dependCheckInfo.getDeviceId();
        udid = dependCheckInfo.getUdid();
    }

    /**
     * Gives an instance with all four identifiers null, to be filled through the setters.
     */
    public DeviceInfo() {
    }
}
