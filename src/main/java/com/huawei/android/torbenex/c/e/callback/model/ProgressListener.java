package com.huawei.android.torbenex.c.e.callback.model;

/**
 * Hears how the refresh of an all-scene device's changelog goes (0 done, 1 running, 2 failed).
 */
public interface ProgressListener {
    void onCode(int status);
}
