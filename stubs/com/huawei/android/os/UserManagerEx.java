// Stand-in for Huawei's UserManagerEx: lists the device's users through the hidden UserManager.getUsers().
package com.huawei.android.os;

import android.content.pm.UserInfo;
import android.os.UserManager;

import com.huawei.android.content.pm.UserInfoEx;

import java.util.ArrayList;
import java.util.List;

/**
 * User manager calls that the SDK hides.
 */
public class UserManagerEx {
    /**
     * Lists the users of the device.
     *
     * @param userManager the user manager
     * @return the users
     */
    public static List<UserInfoEx> getUsers(UserManager userManager) {
        List<UserInfoEx> users = new ArrayList<>();
        for (UserInfo info : userManager.getUsers()) {
            users.add(new UserInfoEx(info));
        }
        return users;
    }
}
