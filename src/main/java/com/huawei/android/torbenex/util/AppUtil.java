package com.huawei.android.torbenex.util;

import android.app.Activity;

import com.huawei.android.torbenex.ui.activities.BaseActivity;

/**
 * App state helpers.
 */
public class AppUtil {
    /**
     * Whether the screen is the app's top screen.
     *
     * @param activityName the screen's class name
     * @return true if it is on top
     */
    public static boolean isActivityOnTop(String activityName) {
        Activity top = BaseActivity.getTopActivity();
        return (top != null && top.getClass().getName().equals(activityName))
                || CommonUtils.isActivityTop(activityName);
    }
}
