/*
 * Holds the data for a request for remote file information: device identity, two PKI strings and a
 * list of bl version entries, each with its update packages. A caller fills it through
 * initDeviceInfo, initPkiInfo and setBlVersions (or setDeviceInfo), then reads the values back
 * through the getters. Each BlVersionsBean pairs one BlVersionInfo with the packages added to it.
 */
package com.huawei.android.torbenex.check.model.download;

import androidx.annotation.Keep;

import com.huawei.android.torbenex.check.model.bl.BlVersionInfo;
import com.huawei.android.torbenex.check.model.bl.DeviceInfo;
import com.huawei.android.torbenex.check.model.bl.UpdatePackage;
import com.huawei.hms.dupdateengine.device.UDIDUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求远程文件信息的实体类
 */
@Keep
public class FileRequestInfo {
    private DeviceInfo deviceInfo;
    private String keyAttestation;
    private String deviceCertificate;
    private List<BlVersionsBean> blVersions;

    /**
     * get bl versions info
     *
     * @return bl versions
     */
    public List<BlVersionsBean> getBlVersions() {
        return blVersions;
    }

    /**
     * 获取请求参数所需证书
     *
     * @return deviceCertificate
     */
    public String getDeviceCertificate() {
        return deviceCertificate;
    }

    /**
     * 获取请求参数所需设备信息
     *
     * @return 设备信息
     */
    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * 获取请求参数所需证书
     *
     * @return keyAttestation
     */
    public String getKeyAttestation() {
        return keyAttestation;
    }

    /**
     * init deviceInfo field with serial number and udid
     */
    public void initDeviceInfo() {
        // Replaces any deviceInfo set earlier, including one passed to setDeviceInfo; the serial
        // number and UDID are both read from UDIDUtil.
        deviceInfo = new DeviceInfo();
        deviceInfo.setDeviceId(UDIDUtil.getSn());
        deviceInfo.setUdid(UDIDUtil.getUdid());
    }

    /**
     * init pki info fields, keyAttestation and deviceCertificate
     *
     * @param pkiInfo string array storing pki info
     */
    public void initPkiInfo(String[] pkiInfo) {
        // Only an array of exactly two elements is used, with index 0 as keyAttestation and index
        // 1 as deviceCertificate. A null array, or one of any other length such as 1 or 3, sets
        // both fields to empty strings, so neither field is null after this call.
        if (pkiInfo == null || pkiInfo.length != 2) {
            keyAttestation = "";
            deviceCertificate = "";
        } else {
            keyAttestation = pkiInfo[0];
            deviceCertificate = pkiInfo[1];
        }
    }

    /**
     * 设置BL版本信息
     *
     * @param updatePackages BL版本信息
     */
    public void setBlVersions(List<BlVersionsBean> updatePackages) {
        // The list reference is stored as given and not copied, so later changes the caller makes
        // to it show up in this request.
        this.blVersions = updatePackages;
    }

    /**
     * 设置请求参数所需设备信息
     *
     * @param deviceInfo 设备信息
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Keep
    public static class BlVersionsBean {
        /**
         * Starts as an empty list with room for 32 entries, so addUpdatePackage works without
         * first calling setUpdatePackages.
         */
        private List<UpdatePackage> updatePackages = new ArrayList<>(32);
        private BlVersionInfo blVersionInfo;

        /**
         * add one updatePackage in current object
         *
         * @param up update package
         */
        public void addUpdatePackage(UpdatePackage up) {
            // Null packages are dropped silently, so this method never adds a null entry.
            if (up == null) {
                return;
            }
            updatePackages.add(up);
        }

        public BlVersionInfo getBlVersionInfo() {
            return blVersionInfo;
        }

        public List<UpdatePackage> getUpdatePackages() {
            // Returns the live list, so callers that add to it directly skip the null check in
            // addUpdatePackage.
            return updatePackages;
        }

        public void setBlVersionInfo(BlVersionInfo blVersionInfo) {
            this.blVersionInfo = blVersionInfo;
        }

        public void setUpdatePackages(List<UpdatePackage> updatePackages) {
            this.updatePackages = updatePackages;
        }
    }
}
