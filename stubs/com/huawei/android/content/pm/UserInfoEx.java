// Stand-in for Huawei's UserInfoEx: wraps the hidden android.content.pm.UserInfo.
package com.huawei.android.content.pm;

import android.content.pm.UserInfo;

/**
 * A user of the device.
 */
public class UserInfoEx {
    private final UserInfo userInfo;

    /**
     * Wraps a user.
     *
     * @param userInfo the user
     */
    public UserInfoEx(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The user's id.
     *
     * @return user id
     */
    public int getUserInfoId() {
        return userInfo.id;
    }
}
