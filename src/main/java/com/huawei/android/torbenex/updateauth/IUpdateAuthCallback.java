package com.huawei.android.torbenex.updateauth;

/**
 * Hears how a system update authorisation ends.
 */
public interface IUpdateAuthCallback {
    /**
     * The update is authorised.
     */
    void onSuccess();

    /**
     * The authorisation failed.
     *
     * @param errorCode 1 the server refused the update, -2 no answer came
     */
    void onFailed(int errorCode);
}
