package com.huawei.hms.dupdateengine.constant;

/**
 * 授权开关
 */
public class AuthSwitch {
    /**
     * 错误
     */
    public static final int ERROR = -1;

    /**
     * 默认
     */
    public static final int DEFAULT = 0;

    /**
     * 关闭
     */
    public static final int SWITCH_OFF = 1;

    /**
     * 打开
     */
    public static final int SWITCH_ON = 2;

    /**
     * 允许一次
     */
    public static final int ALLOW_ONCE = 3;
}
