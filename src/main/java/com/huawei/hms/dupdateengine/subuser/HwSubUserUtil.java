package com.huawei.hms.dupdateengine.subuser;

import android.os.UserHandle;

/**
 * Rules for users other than the owner.
 */
public class HwSubUserUtil {
    private HwSubUserUtil() {
    }

    /**
     * Whether global settings are out of bounds: only the system user may touch them.
     *
     * @return true when the app runs for another user
     */
    public static boolean isNeedInterceptGlobal() {
        return UserHandle.myUserId() != UserHandle.USER_SYSTEM;
    }
}
