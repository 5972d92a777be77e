/*
 * Holds the record for one wearable accessory: its MAC, the Bluetooth device info parcel, the
 * category, the accessory check info, an optional file-transfer state machine and a register flag
 * that starts as UN_REGISTER. Most members only read or replace a field. The exception is
 * updateBtDeviceInfo, which swaps in a new parcel and rebuilds the accessory info from it using
 * the check parameter of the current info, so accessoryInfo must already be set before that call.
 * toString renders each field as a brace-wrapped pair.
 */
package com.huawei.accessory.model.install.bean;

import app.install.machine.InstallStateMachine;
import accessory.ota.protocol.DeviceInfoParcel;
import ouc.install.accessory.AccessoryOucUtils;
import com.huawei.accessory.model.check.AccessoryInfo;

import java.util.Optional;

/**
 * 智能穿戴外设的设备信息，该类用于数据关联。<br/>
 *
 */
public class AccInstallMultiDeviceBean {

    /**
     * 通道注册状态
     */
    public enum AccInstallDeviceStatus {
        /**
         * 注册状态
         */
        REGISTER,

        /**
         * 去注册状态
         */
        UN_REGISTER;
    }

    /**
     * 设备的MAC地址
     */
    private String deviceMac;

    /**
     * 蓝牙设备的信息
     */
    private DeviceInfoParcel btDeviceInfo;

    /**
     * 外设设备类型
     */
    private AccessoryCategory category;

    /**
     * 外设基本信息
     */
    private AccessoryInfo accessoryInfo;

    /**
     * 文件传输的状态机
     */
    private InstallStateMachine transferStateMachine;

    /**
     * 通道状态
     */
    private AccInstallDeviceStatus deviceStatus = AccInstallDeviceStatus.UN_REGISTER;

    /**
     * 获取AccessoryInfo
     *
     * @return accessoryInfo
     */
    public AccessoryInfo getAccessoryInfo() {
        return accessoryInfo;
    }

    /**
     * 获取btDeviceInfo
     *
     * @return btDeviceInfo
     */
    public DeviceInfoParcel getBtDeviceInfo() {
        return btDeviceInfo;
    }

    /**
     * 获取AccessoryCategory
     *
     * @return category
     */
    public AccessoryCategory getCategory() {
        return category;
    }

    /**
     * 获取deviceMac
     *
     * @return deviceMac
     */
    public String getDeviceMac() {
        return deviceMac;
    }

    /**
     * 获取DeviceStatus
     *
     * @return deviceStatus
     */
    public AccInstallDeviceStatus getDeviceStatus() {
        return deviceStatus;
    }

    /**
     * 获取文件传输状态机
     *
     * @return 文件传输状态机
     */
    public Optional<InstallStateMachine> getTransferStateMachine() {
        // Callers must handle the case where no state machine is attached, because the field stays
        // null until setTransferStateMachine receives a non-null value.
        if (transferStateMachine == null) {
            return Optional.empty();
        }
        return Optional.of(transferStateMachine);
    }

    /**
     * 设置AccessoryInfo
     *
     * @param accessoryInfo accessoryInfo
     */
    public void setAccessoryInfo(AccessoryInfo accessoryInfo) {
        this.accessoryInfo = accessoryInfo;
    }

    /**
     * 设置btDeviceInfo
     *
     * @param btDeviceInfo btDeviceInfo
     */
    public void setBtDeviceInfo(DeviceInfoParcel btDeviceInfo) {
        this.btDeviceInfo = btDeviceInfo;
    }

    /**
     * 设置category
     *
     * @param category 设置属性
     */
    public void setCategory(AccessoryCategory category) {
        this.category = category;
    }

    /**
     * 设置deviceMac
     *
     * @param deviceMac deviceMac
     */
    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    /**
     * 设置DeviceStatus
     *
     * @param deviceStatus 设备的状态（注册或去注册）
     */
    public void setDeviceStatus(AccInstallDeviceStatus deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    /**
     * 设置文件传输状态机
     *
     * @param stateMachine 设备状态机
     */
    public void setTransferStateMachine(InstallStateMachine stateMachine) {
        this.transferStateMachine = stateMachine;
    }

    /**
     * 更新外设信息
     *
     * @param deviceInfoParcel 外设信息
     */
    public void updateBtDeviceInfo(DeviceInfoParcel deviceInfoParcel) {
        // A null parcel leaves both btDeviceInfo and accessoryInfo untouched.
        if (deviceInfoParcel == null) {
            return;
        }
        btDeviceInfo = deviceInfoParcel;
        // The check parameter is read from the existing accessoryInfo before that field is
        // replaced, so the rebuilt info carries the previous check parameter forward.
        // accessoryInfo must be non-null here, or the dereference throws NullPointerException.
        accessoryInfo = deviceInfoParcel.buildCheckInfoFor(accessoryInfo.getCheckParameter());
    }

    @Override
    public String toString() {
        // The initial capacity of 256 only presizes the buffer, which grows if the field texts are
        // longer.
        StringBuffer toString = new StringBuffer(256);
        // Only the MAC goes through AccessoryOucUtils.getOucStringValue. The other fields are
        // appended through their own toString, and null fields print as "null".
        toString.append("{deviceMac:").append(AccessoryOucUtils.getOucStringValue(deviceMac)).append("},");
        toString.append("{btDeviceInfo:").append(btDeviceInfo).append("},");
        toString.append("{category:").append(category).append("},");
        toString.append("{accessoryInfo:").append(accessoryInfo).append("},");
        toString.append("{transferStateMachine:").append(transferStateMachine).append("},");
        toString.append("{deviceStatus:").append(deviceStatus).append("},");
        return toString.toString();
    }
}
