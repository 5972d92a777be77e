/*
 * Integer codes for COTA hot install: resume modes, a network-change delay, report codes, timeout
 * codes, unpack and install states, and package-manager install statuses with a retry count.
 */
package com.huawei.android.cota.googlepai.hotinstall;

public class CotaHotInstallConstants {

    public static final int NORMAL_RESUME = 12;

    public static final int NIGHT_RESUME = 13;

    public static final int NIGHT_NORMAL = 14;

    public static final int NORMAL = 15;

    public static final int REBOOT_RESUME = 11;

    /**
     * 5 * 60 * 1000 gives 300000 milliseconds, which is five minutes.
     */
    public static final long TIME_TO_RESUME_NET_CHANGE = 5 * 60 * 1000;

    public static final int PMS_FAILED_FOR_REPORT = 54;
    public static final int PMS_SUCCESS_FOR_REPORT = 53;

    /**
     * Installation timeout for cota update
     */
    public static final int INSTALL_TIME_OUT = 9;
    public static final int UNPACK_TIME_OUT = 8;

    /**
     * Cota state
     */
    public static final int STATUS_IDLE = 0;
    /**
     * Unpack states 1 to 4 come before install states 5 to 7, and each stage has in-progress,
     * success and failed values.
     */
    public static final int STATUS_UNPACK_INIT = 1;
    public static final int STATUS_UNPACK_ING = 2;
    public static final int STATUS_UNPACK_SUCCESS = 3;
    public static final int STATUS_UNPACK_FAILED = 4;
    public static final int STATUS_INSTALL_ING = 5;
    public static final int STATUS_INSTALL_SUCCESS = 6;
    public static final int STATUS_INSTALL_FAILED = 7;

    /**
     * hotcota use
     */
    public static final int PMS_INSTALL_RETRY_TIMES = 2;
    /**
     * Package-manager statuses: 1 and 0 are the final success and failure, and the negative values
     * mark installing, initial, illegal and not-from-package-manager states.
     */
    public static final int PMS_STATUS_FAILED = 0;
    public static final int PMS_STATUS_SUCCESS = 1;
    public static final int PMS_STATUS_INSTALLING = -1;
    public static final int PMS_STATUS_INIT = -2;
    public static final int PMS_STATUS_ILLEGAL = -3;
    public static final int NOT_FROM_PMS = -4;
}
