package com.huawei.android.torbenex.ohupgrade.upgrade.verify.checker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.UserManager;

import com.huawei.android.content.pm.UserInfoEx;
import com.huawei.android.os.UserManagerEx;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.policy.impl.OhPolicyManager;
import com.huawei.hms.dupdateengine.common.util.PackageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The apps that the OpenHarmony upgrade carries over, as the screen lock check leaves the users: the apps of
 * each user that stays (the users whose lock is not verified are removed), less the ones that the policy leaves
 * out.
 */
public class ScreenLockChecker {
    /**
     * The apps that the upgrade carries over.
     *
     * @return their packages, sorted
     */
    public List<String> getAppList() {
        Context context = TorbeNexApplication.getInstance();
        List<Integer> removedUsers = EncryptResultChecker.getInstance().getUnverifiedUserIds();
        Set<String> packages = new TreeSet<>();
        for (UserInfoEx user : UserManagerEx.getUsers(context.getSystemService(UserManager.class))) {
            if (removedUsers.contains(user.getUserInfoId())) {
                continue;
            }
            for (ApplicationInfo app : PackageUtil.getUserAppInfoList(context, user.getUserInfoId())) {
                packages.add(app.packageName);
            }
        }
        List<String> excluded = OhPolicyManager.getInstance().getExcludePackages();
        if (excluded != null) {
            packages.removeAll(excluded);
        }
        return new ArrayList<>(packages);
    }
}
