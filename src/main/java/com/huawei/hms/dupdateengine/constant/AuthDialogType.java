package com.huawei.hms.dupdateengine.constant;

/**
 * 安全认证弹出框的类型
 */
public class AuthDialogType {
    /**
     * 错误
     */
    public static final int ERROR = -1;

    /**
     * 默认弹出方式
     */
    public static final int DEFAULT = 0;

    /**
     * 弹出鉴权授权框
     */
    public static final int SEND_AUTH = 10;

    /**
     * 设备正在忙，不能升级
     */
    public static final int DEVICE_BUSY = 20;

    /**
     * 用户未操作
     */
    public static final int NO_OPERATION = 30;

    /**
     * 鉴权未授权
     */
    public static final int REFUSE = 40;

    /**
     * 同意升级
     */
    public static final int CONFIRM = 50;
}
