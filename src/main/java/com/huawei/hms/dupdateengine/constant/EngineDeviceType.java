/*
 * Defines four string device-type values, including "unknown"; being strings, they are compared
 * with equals.
 */
package com.huawei.hms.dupdateengine.constant;

/**
 * 创建引擎设备类型的常量
 */
public class EngineDeviceType {
    public static final String SPORT_WATCH = "sportWatch";
    public static final String SMART_WATCH = "smartWatch";
    public static final String BAND = "band";
    public static final String UNKNOWN = "unknown";
}
