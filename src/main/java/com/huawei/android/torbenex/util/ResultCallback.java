package com.huawei.android.torbenex.util;

/**
 * Hears the result of a check.
 */
public interface ResultCallback {
    void onResult(boolean isSuccess, boolean isSilent);
}
