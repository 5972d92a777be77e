package com.huawei.android.torbenex.auth;

/**
 * Hears how an update authorisation ends.
 */
public interface AuthCallback {
    /**
     * The versions are authorised.
     */
    void clearState();

    /**
     * The authorisation failed.
     *
     * @param errCode 1 when the server refused the versions, 2 when no answer came
     */
    void setStatus(int errCode);
}
