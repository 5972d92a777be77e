/*
 * Holds a device's identity and status fields plus a string map of extra values, and moves them
 * across a Parcel. writeToParcel fixes a seven-field order that both the Parcel constructor and
 * readFromParcel follow.
 */
package com.huawei.hms.dupdate.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * 需要升级的设备信息
 */

public class DeviceInfo implements Parcelable {
    private String deviceId;
    private String deviceName;
    private String deviceType;
    private int deviceStatus;
    private int from;
    private String wiseDeviceId;
    /**
     * Created by the initializer so the Parcel constructor and readFromParcel can read straight
     * into it.
     */
    private HashMap<String,String> dynamicInfoMap = new HashMap<>(32);

    public DeviceInfo() {
    }

    /**
     * Reads in writeToParcel's order. readMap fills the map that the field initializer created.
     */
    public DeviceInfo(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        deviceType = in.readString();
        deviceStatus = in.readInt();
        from = in.readInt();
        wiseDeviceId = in.readString();
        in.readMap(dynamicInfoMap,HashMap.class.getClassLoader());
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public String getDeviceType() {
        return deviceType;
    }


    public int getFrom() {
        return from;
    }

    public String getWiseDeviceId() {
        return wiseDeviceId;
    }

    /**
     * Refills an existing instance from a Parcel, in writeToParcel's order. The map is filled in
     * place, so existing entries whose keys are not in the parcel remain.
     */
    public void readFromParcel(Parcel in) {
        deviceId = in.readString();
        deviceName = in.readString();
        deviceType = in.readString();
        deviceStatus = in.readInt();
        from = in.readInt();
        wiseDeviceId = in.readString();
        in.readMap(dynamicInfoMap,HashMap.class.getClassLoader());
    }


    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }



    public void setFrom(int from) {
        this.from = from;
    }

    public void setWiseDeviceId(String wiseDeviceId) {
        this.wiseDeviceId = wiseDeviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep this order matched with the Parcel constructor and readFromParcel. The int fields sit
     * between the strings, so a mismatch misreads every later value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(deviceId);
        parcel.writeString(deviceName);
        parcel.writeString(deviceType);
        parcel.writeInt(deviceStatus);
        parcel.writeInt(from);
        parcel.writeString(wiseDeviceId);
        parcel.writeMap(dynamicInfoMap);
    }

    public HashMap<String, String> getDynamicInfoMap() {
        return dynamicInfoMap;
    }

    public void setDynamicInfoMap(HashMap<String, String> dynamicInfoMap) {
        this.dynamicInfoMap = dynamicInfoMap;
    }
}
