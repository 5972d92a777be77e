package com.huawei.android.torbenex.c.e.callback.model;

/**
 * Hears the control codes of an all-scene device's check (10 checking, 15 blocked, 25 no new version, or the status
 * that the check found).
 */
public interface ControlCodeListener {
    void onCode(int code);
}
