/*
 * Integer status codes for the stages of a device upgrade, grouped by tens per stage: check in the
 * 10s, download in the 20s, auth in the 60s, transfer from 68 to 72, unzip in the 80s, upgrade in
 * the 90s, plus 100 and 101.
 */
package com.huawei.hms.dupdateengine.constant;

public class UpgradeStatus {
    /**
     * The auth, unzip, upgrade and file-transfer blocks share one pattern: the base value is the
     * in-progress state, base plus one is failure and base plus two is success, as with 60, 61 and
     * 62 here.
     */
    public static final int AUTHING = 60;
    public static final int AUTH_FAIL = 61;
    public static final int AUTH_SUCCESS = 62;
    @Deprecated
    public static final int CHECKING = 10;
    @Deprecated
    public static final int CHECK_FAIL = 11;
    public static final int CHECK_SUCCESS = 12;
    /**
     * Download uses five codes instead: 20 is in progress, then pause, cancel, fail and success at
     * 21 to 24.
     */
    public static final int DOWNLOADING = 20;
    public static final int DOWNLOAD_CANCEL = 22;
    public static final int DOWNLOAD_FAIL = 23;
    public static final int DOWNLOAD_PAUSE = 21;
    public static final int DOWNLOAD_SUCCESS = 24;
    public static final int ERROR = -1;
    public static final int FILE_TRANSFERRING = 70;
    public static final int INIT = 0;
    public static final int TRANSFER_FAIL = 71;
    public static final int TRANSFER_START = 69;
    public static final int TRANSFER_SUCCESS = 72;
    public static final int UNZIPPING = 80;
    public static final int UNZIP_FAIL = 81;
    public static final int UNZIP_SUCCESS = 82;
    public static final int UPGRADE_CANCEL = 101;
    public static final int UPGRADE_COUNT_DOWN = 100;
    public static final int UPGRADE_FAIL = 91;
    public static final int UPGRADE_REBOOT = 93;
    public static final int UPGRADE_SUCCESS = 92;
    public static final int UPGRADING = 90;
    public static final int WAIT_TRANSFER = 68;
}
