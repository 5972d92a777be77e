package com.huawei.android.torbenex.install.constant;

/**
 * The constants of the installs.
 */
public class InstallConstants {
    /**
     * The state of an install.
     */
    public enum Status {
        PREPARE,
        INSTALLING,
        SUCCESS,
        FAILED
    }
}
