// Stand-in for Huawei's PowerManagerEx: hands on to the hidden PowerManager user-activity API.
package com.huawei.android.os;

import android.os.PowerManager;

/**
 * Power manager calls that the SDK hides.
 */
public class PowerManagerEx {
    /**
     * Tells the power manager that the user did something, so that the screen stays on.
     *
     * @param powerManager the power manager
     * @param when time of the activity (uptime millis)
     * @param event user activity event
     * @param flags user activity flags
     */
    public static void userActivity(PowerManager powerManager, long when, int event, int flags) {
        powerManager.userActivity(when, event, flags);
    }

    /**
     * The "other" user activity event.
     *
     * @return PowerManager.USER_ACTIVITY_EVENT_OTHER
     */
    public static int getUserActivityEventOther() {
        return PowerManager.USER_ACTIVITY_EVENT_OTHER;
    }
}
