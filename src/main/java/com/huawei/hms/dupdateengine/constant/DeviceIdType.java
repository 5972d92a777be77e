/*
 * Holds the two string device-ID type values, "UDID" and "OTHER".
 */
package com.huawei.hms.dupdateengine.constant;

/**
 * 创建设备id类型的常量
 */
public class DeviceIdType {
    public static final String UDID = "UDID";

    public static final String OTHER = "OTHER";
}
