package com.huawei.hms.dupdateengine.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.UserHandle;

import java.util.List;

/**
 * Installed packages.
 */
public class PackageUtil {
    private PackageUtil() {
    }

    /**
     * The applications installed for a user.
     *
     * @param context a context
     * @param userId the user
     * @return the applications
     */
    public static List<ApplicationInfo> getUserAppInfoList(Context context, int userId) {
        PackageManager packageManager = context.getPackageManager();
        if (userId == UserHandle.myUserId()) {
            return packageManager.getInstalledApplications(0);
        }
        return packageManager.getInstalledApplicationsAsUser(0, userId);
    }

    /**
     * Whether a package is installed.
     *
     * @param context a context
     * @param packageName the package
     * @return true when installed
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Whether a package is part of the system image.
     *
     * @param context a context
     * @param packageName the package
     * @return true for an installed system app
     */
    public static boolean isSystemApp(Context context, String packageName) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
