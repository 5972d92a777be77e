package com.huawei.android.torbenex.auth;

import com.huawei.accessory.provider.model.DeviceInfo2;
import com.huawei.android.torbenex.auth.strategy.AuthItem;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

/**
 * The authorisation of an accessory's new versions: the versions that the device is to install, named by their
 * version ids.
 */
public class OucAuthAction extends AuthItem {
    private String deviceId;

    private List<DeviceInfo2> versionInfos = new ArrayList<>();

    public OucAuthAction() {
        super(null);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setVersionInfos(List<DeviceInfo2> versionInfos) {
        this.versionInfos = versionInfos;
    }

    /**
     * The version ids of the device's versions.
     *
     * @return the ids, comma-separated
     */
    @Override
    public String getVersionId() {
        StringJoiner ids = new StringJoiner(",");
        for (DeviceInfo2 versionInfo : versionInfos) {
            ids.add(versionInfo.getDeviceName());
        }
        return ids.toString();
    }

    @Override
    public String toString() {
        return "OucAuthAction{device " + deviceId + ", versions " + getVersionId() + "}";
    }
}
