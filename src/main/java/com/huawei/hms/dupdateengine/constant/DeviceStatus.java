package com.huawei.hms.dupdateengine.constant;

/**
 * 创建设备状态常量
 */
public class DeviceStatus {
    /**
     * 设备在线
     */
    public static final int DEVICE_ONLINE = 1;

    /**
     * 设备离线
     */
    public static final int DEVICE_OFFLINE = 0;
}
