package com.huawei.android.torbenex.cloudrom.utils;

import android.apex.HepInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.text.TextUtils;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.cloudrom.bean.CloudRomAppDetail;
import com.huawei.android.torbenex.cloudrom.bean.CloudRomExtInfo;
import com.huawei.android.torbenex.cloudrom.constant.Constant;
import com.huawei.android.torbenex.download.taskmanager.DownloadTaskInfo;
import com.huawei.android.torbenex.protocol.XmlManager.NewVersionInfoXml.Component;
import com.huawei.android.torbenex.save.HotaSaver;
import com.huawei.android.torbenex.save.SaveRequest;
import com.huawei.android.torbenex.upgrade.model.VersionCheckInfo;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.libcore.io.ExternalStorageFile;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * Files and packages of cloud-ROM components.
 */
public final class CloudRomUtils {
    private static final String TAG = "CLOUD_OUC";

    private static final String SPLIT_SEPARATOR = "_";

    private static final String CLOUD_ROM_EXT = "cloudromExt";

    private static final String DOWNLOAD_DIR = "/data/update/cloud_rom/download/";

    private static final String HOTA_DIR = "/data/update/cloud_rom/hota/";

    private static final String UNZIP_DIR = "/data/update/cloud_rom/unzip/";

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
     * @return its installed file, or null when it is not installed
     */
    public static HepInfo getInstalledHepByPkgName(String packageName, int extType) {
        try {
            PackageInfo info = TorbeNexApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            if (info.applicationInfo == null) {
                return null;
            }
            HepInfo hepInfo = new HepInfo();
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

    /**
     * The components that a task's check found: the cloud-ROM packages (and splits) of its results.
     *
     * @param info the task
     * @return the components, empty when the check found none
     */
    public static List<Component> getComponents(CloudRomExtInfo info) {
        List<Component> components = new ArrayList<>();
        for (SaveRequest result : info.getCheckResults() == null ? new ArrayList<SaveRequest>()
            : info.getCheckResults()) {
            if (result.isHasNewVersion() && result.getSaver() instanceof HotaSaver) {
                components.addAll(getExtComponents(((HotaSaver) result.getSaver()).getComponents()));
            }
        }
        return components;
    }

    private static List<Component> getExtComponents(List<Component> all) {
        List<Component> components = new ArrayList<>();
        for (Component component : all) {
            if (CLOUD_ROM_EXT.equals(component.getHotaPackageType())
                && !TextUtils.isEmpty(component.getPackageName())) {
                components.add(component);
            }
        }
        return components;
    }

    /**
     * Sets a task's status from the outcome of the step that ended: the check (11 found, 12 none) or the download
     * (21 done, 22 failed); the other steps set it themselves.
     *
     * @param info the task
     */
    public static void updateExtStatus(CloudRomExtInfo info) {
        if (info.getCurrentAction() == Constant.ExtAction.CHECK) {
            info.setExtStatus(getComponents(info).isEmpty() ? 12 : 11);
        } else if (info.getCurrentAction() == Constant.ExtAction.DOWNLOAD) {
            info.setExtStatus(info.getDownloadStatus() == 0 ? 21 : 22);
        } else {
            TorbeNexLog.debug(TAG, "updateExtStatus keeps " + info.getExtStatus());
        }
    }

    /**
     * Where a task keeps a downloaded component.
     *
     * @param extType the component type
     * @param versionId the version package the component belongs to
     * @param srcPath the component's path in that package
     * @return the file's path
     */
    public static String getFilePath(int extType, String versionId, String srcPath) {
        return new ExternalStorageFile(DOWNLOAD_DIR + extType + File.separator + versionId + File.separator
            + srcPath).getPath();
    }

    /**
     * The downloads of a task's components.
     *
     * @param info the task
     * @return one download for each component
     */
    public static ArrayList<DownloadTaskInfo> initDownloadRequests(CloudRomExtInfo info) {
        ArrayList<DownloadTaskInfo> requests = new ArrayList<>();
        for (Component component : getComponents(info)) {
            DownloadTaskInfo request = new DownloadTaskInfo();
            request.setUrl(component.getDownloadUrl());
            request.setFileName(getFilePath(info.getExtType(), component.getVersionId(), component.getSrcPath()));
            request.setTotalBytes(component.getByteSize());
            requests.add(request);
        }
        return requests;
    }

    /**
     * The bytes that downloads fetch.
     *
     * @param requests the downloads
     * @return the sum of their sizes
     */
    public static long getTotalDownloadSize(ArrayList<DownloadTaskInfo> requests) {
        long total = 0L;
        for (DownloadTaskInfo request : requests) {
            total += request.getTotalBytes();
        }
        return total;
    }

    /**
     * A value of an installed app's meta-data.
     *
     * @param packageName the app
     * @param key the meta-data name
     * @return the value, "" when the app or the value is missing
     */
    public static String getMetaDataValue(String packageName, String key) {
        try {
            ApplicationInfo info = TorbeNexApplication.getInstance().getPackageManager()
                .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return info.metaData == null ? "" : info.metaData.getString(key, "");
        } catch (PackageManager.NameNotFoundException e) {
            TorbeNexLog.info(TAG, "getMetaDataValue no package " + packageName);
            return "";
        }
    }

    /**
     * The install steps of a task's downloaded components.
     *
     * @param info the task
     * @param installMethod 0 to install the downloaded packages as they are, 1 to unpack and merge them first
     * @return one entry for each component
     */
    public static ArrayList<CloudRomAppDetail> buildFileInfos(CloudRomExtInfo info, int installMethod) {
        ArrayList<CloudRomAppDetail> beans = new ArrayList<>();
        for (Component component : getComponents(info)) {
            String path = getFilePath(info.getExtType(), component.getVersionId(), component.getSrcPath());
            String key = buildPackageKey(component.getPackageName(), component.getSplitName());
            CloudRomAppDetail bean = new CloudRomAppDetail();
            bean.setPriority(installMethod == 0 ? 1 : 0);
            bean.setFileMd5(key);
            bean.setDownloadUrl(key);
            bean.setTargetPath(TextUtils.isEmpty(component.getSplitName()) ? "" : component.getSplitName());
            bean.setSignature(component.getShaInfo());
            bean.setInstallPath(component.getVersionId());
            bean.setRetryCount(info.getExtType());
            bean.setFileName(path);
            bean.setPackageName(path);
            bean.setFilePath(getUniqueUnzipDir(key, component.getVersionId(), path));
            beans.add(bean);
        }
        return beans;
    }

    private static String buildPackageKey(String packageName, String splitName) {
        return TextUtils.isEmpty(splitName) ? packageName : packageName + SPLIT_SEPARATOR + splitName;
    }

    /**
     * The folder that a component's archive is unpacked into, its own for each component.
     *
     * @param fileMd5 the component's package (and split)
     * @param downUrl its version or source
     * @param fileName its archive
     * @return the folder, ending with a separator
     */
    public static String getUniqueUnzipDir(String fileMd5, String downUrl, String fileName) {
        String name = UUID.nameUUIDFromBytes((fileMd5 + "|" + downUrl + "|" + fileName)
            .getBytes(StandardCharsets.UTF_8)).toString();
        return UNZIP_DIR + name + File.separator;
    }

    /**
     * Deletes the folders that components are unpacked into.
     */
    public static void clearCloudRomDirs() {
        OucFileUtils.deleteFileAndSubFolderWithDefaults(new ExternalStorageFile(UNZIP_DIR).getPath(), true);
    }

    /**
     * Deletes the files of install steps: the archives, the unpacked and the merged packages.
     *
     * @param beans the install steps
     */
    public static void deleteAllFilesOf(Collection<CloudRomAppDetail> beans) {
        for (CloudRomAppDetail bean : beans) {
            deleteFile(bean.getFileName());
            deleteFile(bean.getPackageName());
            deleteFile(bean.getVersionName());
        }
    }

    /**
     * Deletes the files of install steps.
     *
     * @param installMap the install steps by key
     */
    public static void clearAllFile(HashMap<String, CloudRomAppDetail> installMap) {
        deleteAllFilesOf(installMap.values());
    }

    /**
     * Deletes the files that a task downloaded.
     *
     * @param info the task
     */
    public static void deleteInstallFiles(CloudRomExtInfo info) {
        for (Component component : getComponents(info)) {
            deleteFile(getFilePath(info.getExtType(), component.getVersionId(), component.getSrcPath()));
        }
    }

    /**
     * Deletes the files of a task that is cancelled.
     *
     * @param info the task
     */
    public static void clearTaskFiles(CloudRomExtInfo info) {
        deleteInstallFiles(info);
    }

    /**
     * The cloud-ROM components of the new system version that the check kept ({@link HotaSaver#FILE_NAME}), as
     * the hot install reads them. The system update's download keeps each component's archive at
     * {@code OucFileUtils.getFirmwareStorePath("/data/update/cloud_rom/hota/<versionId>/<package>[_<split>]")}.
     *
     * @return the components, empty when there is no new version or it has none
     */
    public static List<VersionCheckInfo> getCloudRomUpdateVersionInDb() {
        List<VersionCheckInfo> versions = new ArrayList<>();
        File saved = new File(TorbeNexApplication.getInstance().getFilesDir(), HotaSaver.FILE_NAME);
        List<Component> components;
        try {
            String json = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8);
            components = new JsonHelper().fromJsonType(JsonParser.parseString(json).getAsJsonObject()
                .get("components").toString(), new TypeToken<List<Component>>() { }.getType());
        } catch (IOException | RuntimeException e) {
            TorbeNexLog.info(TAG, "getCloudRomUpdateVersionInDb no new version: " + e.getClass().getSimpleName());
            return versions;
        }
        for (Component component : getExtComponents(components == null ? new ArrayList<>() : components)) {
            String key = buildPackageKey(component.getPackageName(), component.getSplitName());
            VersionCheckInfo version = new VersionCheckInfo();
            version.setCookie(key);
            version.setReleaseNote(key);
            version.setPackageName(HOTA_DIR + component.getVersionId() + File.separator + key);
            version.setInstallPath(TextUtils.isEmpty(component.getSplitName()) ? "" : component.getSplitName());
            version.setServerName(component.getShaInfo());
            version.setSign(component.getVersionId());
            version.setResultType(component.getSubPackageType());
            version.setTimezone(component.getName());
            versions.add(version);
        }
        return versions;
    }
}
