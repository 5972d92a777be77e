package com.huawei.android.torbenex.keyguardauth.utils;

/**
 * Callback reporting boolean results of lock operations.
 */

public interface StateCallback {
    /**
     * Reports the result of an operation.
     *
     * @param result the result
     */
    void onResult(boolean result);

    /**
     * Reports a state change.
     */
    void onStateChanged(boolean state);
}
