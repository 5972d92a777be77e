package com.huawei.android.torbenex.cloudrom.utils;

import android.apex.HepInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.text.TextUtils;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.libcore.io.ExternalStorageFile;

import java.io.File;
import java.util.Arrays;

/**
 * Files and packages of cloud-ROM components.
 */
public final class CloudRomUtils {
    private static final String TAG = "CLOUD_OUC";

    private static final String SPLIT_SEPARATOR = "_";

    private CloudRomUtils() {
    }

    /**
     * Deletes a file.
     *
     * @param path the file
     */
    public static void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new ExternalStorageFile(path);
        if (file.exists() && !file.delete()) {
            TorbeNexLog.warn(TAG, "deleteFile failed " + path);
        }
    }

    /**
     * The installed extension package (language or ROM feature) of a package name.
     *
     * @param packageName the package
     * @param extType the component type
     * @return its package and file, or null when it is not installed
     */
    public static HepInfo getInstalledHepByPkgName(String packageName, int extType) {
        try {
            PackageInfo info = TorbeNexApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            if (info.applicationInfo == null) {
                return null;
            }
            HepInfo hepInfo = new HepInfo();
            hepInfo.packageName = info.packageName;
            hepInfo.packagePath = info.applicationInfo.sourceDir;
            return hepInfo;
        } catch (PackageManager.NameNotFoundException e) {
            TorbeNexLog.info(TAG, "no installed package " + packageName + " of type " + extType);
            return null;
        }
    }

    /**
     * Whether a package file holds the package that a component names.
     *
     * @param apkPath the package file
     * @param packageName the package, with "_" and a split name for a split
     * @return true if the file's package is that package
     */
    public static boolean isSameApkPackage(String apkPath, String packageName) {
        if (TextUtils.isEmpty(apkPath) || TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageInfo info = TorbeNexApplication.getInstance().getPackageManager()
            .getPackageArchiveInfo(new ExternalStorageFile(apkPath).getPath(), 0);
        String expected = packageName.split(SPLIT_SEPARATOR)[0];
        return info != null && expected.equals(info.packageName);
    }

    /**
     * Whether the app that calls through Binder may ask for cloud-ROM components of a package: only the package's
     * own app (its user id) may.
     *
     * @param context a context
     * @param extType the component type asked for
     * @param packageName the package that the components are for
     * @return true when the calling app is that package's app
     */
    public static boolean isLegalCaller(Context context, int extType, String packageName) {
        String[] callers = context.getPackageManager().getPackagesForUid(Binder.getCallingUid());
        boolean legal = !TextUtils.isEmpty(packageName) && callers != null
            && Arrays.asList(callers).contains(packageName);
        if (!legal) {
            TorbeNexLog.warn(TAG, "illegal caller for " + packageName + " of type " + extType);
        }
        return legal;
    }
}
