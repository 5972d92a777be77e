/*
 * Integer results for upgrade calls, where zero means success and each failure kind has its own
 * negative value from -1 to -8.
 */
package com.huawei.hms.dupdateengine.constant;

public class UpgradeCallResult {
    public static final int APP_NOT_GRANTED = -3;
    public static final int CONNECT_ERROR = -6;
    public static final int DEV_UPG_INFO_ERR = -4;
    public static final int FAIL = -1;
    public static final int FORBIDDEN = -5;
    public static final int PARAM_ERR = -2;
    public static final int SUCCESS = 0;
    public static final int TIME_OUT = -8;
    public static final int UN_SUPPORT = -7;
}
