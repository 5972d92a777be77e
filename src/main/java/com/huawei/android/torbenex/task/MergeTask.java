/*
 * Turns a downloaded file into an installable one. Files without a vsdiff or vcdiff extension pass
 * through unchanged, while diff files are applied by AppPatch to the installed copy to write a new
 * file. The installed copy's path comes from a HEP lookup for extension types 3 and 5, or
 * otherwise from PackageManager as the base APK or a named split. The listener gets onStart and
 * then onSuccess with a path or onFailure; a diff file is deleted afterwards whatever the outcome.
 */
package com.huawei.android.torbenex.task;

import android.apex.HepInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.cloudrom.bean.CloudRomAppDetail;
import com.huawei.android.torbenex.cloudrom.utils.CloudRomUtils;
import com.huawei.android.torbenex.install.AppPatch;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.ZipUtil;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.libcore.io.ExternalStorageFile;

import java.lang.reflect.Field;

/**
 * Merge diff package
 *
 */
public class MergeTask implements Runnable {
    /**
     * In packageName an underscore marks a split entry; it changes both the installed-path lookup
     * and the output file name.
     */
    private static final String SEPARATOR = "_";

    /**
     * Serves both as the index of the first name part and as AppPatch's success result.
     */
    private static final int DEFAULT_VALUE = 0;

    private String diffFile;

    private String packageName;

    private String targetDir;

    private String splitName;

    private MergeListener listener;

    private int extType;

    public MergeTask(@NonNull CloudRomAppDetail cloudRomAppDetail, MergeListener listener) {
        diffFile = cloudRomAppDetail.getPackageName();
        packageName = cloudRomAppDetail.getDownloadUrl();
        targetDir = cloudRomAppDetail.getFilePath();
        splitName = cloudRomAppDetail.getTargetPath();
        extType = cloudRomAppDetail.getRetryCount();
        this.listener = listener;
    }

    /**
     * Returns the installed file's path, or an empty string when any lookup fails.
     */
    private String getAppSourcePath(String pkgName) {
        String oldAppPath = "";
        PackageManager packageManager = TorbeNexApplication.getInstance().getPackageManager();
        try {
            // MATCH_APEX is read by reflection; if the field is absent, the exception is caught
            // below and an empty path is returned.
            Class<?> clazz = Class.forName("android.content.pm.PackageManager");
            Field field = clazz.getField("MATCH_APEX");
            int matchApex = (int) field.get(packageManager);
            PackageInfo packageInfo = null;
            HepInfo hepInfo = null;
            // For types 3 and 5 packageInfo stays null, so a failed HEP lookup ends at the null
            // check below with an empty path.
            if (extType == 3 || extType == 5) {
                hepInfo = CloudRomUtils.getInstalledHepByPkgName(pkgName, extType);
            } else {
                packageInfo = packageManager.getPackageInfo(pkgName, matchApex);
            }
            if (hepInfo != null) {
                oldAppPath = hepInfo.packagePath;
                return oldAppPath;
            }
            TorbeNexLog.info("CLOUD_OUC", "getAppSrcPathByPkgName hepInfo is null");
            if (packageInfo == null || packageInfo.applicationInfo == null) {
                TorbeNexLog.warn("CLOUD_OUC", "getAppSrcPathByPkgName packageInfo or applicationInfo is null");
                return oldAppPath;
            }
            // Without a split name the base sourceDir is used only when packageName has no
            // underscore; an underscored name with no split name yields an empty path.
            if (TextUtils.isEmpty(splitName)) {
                if (!packageName.contains(SEPARATOR)) {
                    oldAppPath = packageInfo.applicationInfo.sourceDir;
                }
                return oldAppPath;
            }

            ApplicationInfo appInfo = packageInfo.applicationInfo;
            String[] splitNames = appInfo.splitNames;
            String[] splitSourceDirs = appInfo.splitSourceDirs;
            // An installed app without split APKs has no split arrays
            if (splitNames == null || splitSourceDirs == null) {
                TorbeNexLog.error("CLOUD_OUC", "getAppSrcPathByPkgName split info is null");
                return oldAppPath;
            }
            int splitNum = splitNames.length;
            // The two arrays are paired by index, so unequal lengths make the match unreliable and
            // the lookup is abandoned.
            if (splitNum != splitSourceDirs.length) {
                TorbeNexLog.error("CLOUD_OUC", "getAppSrcPathByPkgName split length error");
                return oldAppPath;
            }

            // The first split whose name equals splitName wins; no match falls through to the
            // empty path.
            for (int i = 0; i < splitNum; i++) {
                if (TextUtils.equals(splitNames[i], splitName)) {
                    oldAppPath = splitSourceDirs[i];
                    TorbeNexLog.info("CLOUD_OUC", "getAppSrcPathByPkgName splitName source path is " + oldAppPath);
                    return oldAppPath;
                }
            }
        } catch (IllegalAccessException | ClassNotFoundException | NoSuchFieldException
                | PackageManager.NameNotFoundException e) {
            TorbeNexLog.error("CLOUD_OUC", "getAppSrcPathByPkgName Exception " + e.getMessage());
        }

        return oldAppPath;
    }

    private String mergeDiff() {
        String pkgName = packageName;
        // For "alpha_feature" the installed package looked up is "alpha".
        if (packageName.contains(SEPARATOR)) {
            String[] packageNames = packageName.split(SEPARATOR);
            // A name made only of underscores splits into an empty array, so the whole name is
            // kept.
            if (packageNames.length > DEFAULT_VALUE) {
                pkgName = packageNames[DEFAULT_VALUE];
            }
        }
        TorbeNexLog.info("CLOUD_OUC", "handleDiff packageName: " + pkgName);
        String oldAppPath = getAppSourcePath(pkgName);
        String diffFilePath = diffFile;
        TorbeNexLog.info("CLOUD_OUC", "handleDiff oldAppPath is " + oldAppPath + "; diffFile is " + diffFilePath);
        if (TextUtils.isEmpty(oldAppPath) || !new ExternalStorageFile(oldAppPath).exists()
                || !new ExternalStorageFile(diffFilePath).exists()) {
            TorbeNexLog.info("CLOUD_OUC", "handleDiff old app or diff file is not exit");
            return "";
        }

        String appType = ZipUtil.getFileExtension(oldAppPath);
        // Parts are joined without a separator: targetDir "/d/", name "alpha" and an old path
        // ending in ".apk" give "/d/alpha.apk". Underscored entries are named after splitName
        // instead.
        String dstPath = targetDir + packageName + "." + appType;
        if (packageName.contains(SEPARATOR)) {
            dstPath = targetDir + splitName + "." + appType;
        }

        int result = AppPatch.getInstance().mergeDiffPatch(oldAppPath, dstPath, diffFilePath);
        TorbeNexLog.debug("CLOUD_OUC",
                "handleDiff " + packageName + "; appType is " + appType + "; dstPath is " + dstPath
                        + "; result is " + result);
        // A result of 0 means success. The output is synced to storage and then given octal mode
        // 0644, read and write for the owner and read for everyone else.
        if (result == DEFAULT_VALUE) {
            OucFileUtils.syncToStorage(dstPath);
            ZipUtil.setFilePermissions(new ExternalStorageFile(dstPath).getPath(), 0644);
            return dstPath;
        }

        return "";
    }

    @Override
    public void run() {
        listener.onStart();
        String extType = ZipUtil.getFileExtension(diffFile);
        // The extension check ignores case, so "VCDIFF" is also treated as a diff.
        if (!"vsdiff".equalsIgnoreCase(extType) && !"vcdiff".equalsIgnoreCase(extType)) {
            // Not diff patch
            listener.onSuccess(diffFile);
            return;
        }

        String dstPath = mergeDiff();
        if (TextUtils.isEmpty(dstPath)) {
            TorbeNexLog.info("CLOUD_OUC", packageName + " is merger failed");
            listener.onFailure();
        } else {
            TorbeNexLog.info("CLOUD_OUC", packageName + " is merger success");
            listener.onSuccess(dstPath);
        }

        // Runs after the listener call; the pass-through path above returns early and keeps its
        // file.
        CloudRomUtils.deleteFile(diffFile);
    }

    public interface MergeListener {
        void onStart();

        void onSuccess(String filePath);

        void onFailure();
    }
}
