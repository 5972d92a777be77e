package com.huawei.android.torbenex.c.e.callback.model;

/**
 * Hears the results of an all-scene device's upgrade action.
 */
public interface ResultCallback {
    void onResult(CallbackResult result);
}
