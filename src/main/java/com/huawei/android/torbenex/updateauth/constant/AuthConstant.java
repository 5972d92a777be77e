package com.huawei.android.torbenex.updateauth.constant;

/**
 * The states of the system update authentication.
 */
public class AuthConstant {
    /**
     * A state of the authentication.
     */
    public enum Status {
        AUTHING,
        SUCCEED,
        FAILED,
        NO_NETWORK,
        SERVER_ERROR,
        SYSTEM_ERROR
    }
}
