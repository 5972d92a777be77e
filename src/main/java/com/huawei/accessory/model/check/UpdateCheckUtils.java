/*
 * Turns a server check response into VersionInfo download descriptions and holds helpers for
 * reading them back. buildVersionList pairs each response component with its file list by version
 * id, sorts every listed file into a slot through classifyFile, and derives the download URLs from
 * the update mode. getFileUrlByType and isAllFilesExist then read the files stored under each
 * FileKind key. The remaining helpers do loose casts of untyped objects and compare four-part
 * version strings on their first three parts.
 */
package com.huawei.accessory.model.check;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.accessory.model.check.FileList.FileEntry;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.SafeStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UpdateCheckUtils {
    /**
     * FULL and PATCH are compared only against the patchCheckMode argument, and PATCH alone
     * changes the result. Any other value, FULL included, takes the full-package branches.
     */
    public static class UpdateMode {
        public static final int FULL = 1;
        public static final int PATCH = 2;
    }

    /**
     * Keys of a VersionInfo file map, set in classifyFile and read in getFileUrlByType.
     */
    public static class FileKind {
        public static final int CHANGELOG = 1;
        public static final int MAIN = 2;
        public static final int NOTIFY = 3;
    }

    /**
     * Builds one VersionInfo per component, in component order. Each component's version id must
     * have an entry in fileListMap.
     */
    public static List<VersionInfo> buildVersionList(@NonNull List<Response.Component> components,
                                                     @NonNull HashMap<String, VersionTask> fileListMap,
                                                     @NonNull AccessoryInfo type, int patchCheckMode) {
        List<VersionInfo> newVersionInfoList = new ArrayList<>(32);
        for (Response.Component component : components) {
            VersionTask fileListUrl = fileListMap.get(component.getVersionId());
            String fileName = fileListUrl.getFileList().getPackageName();
            String languageList = fileListUrl.getFileList().getLanguageList();
            VersionInfo versionInfo = new VersionInfo();
            versionInfo.setBaseUrl(component.getUrl());
            // The file list order matters. When more than one file fits a slot, the last one
            // classified wins.
            for (FileEntry file : fileListUrl.getFileList().getFiles()) {
                classifyFile(fileName, languageList, file, patchCheckMode, versionInfo);
            }
            versionInfo.setName(type.getName());
            versionInfo.setPath(type.getPath());
            versionInfo.setVersionId(component.getVersionId());
            versionInfo.setVersion(component.getVersion());
            versionInfo.setComponentName(component.getName());
            versionInfo.setDescription(component.getDescription());
            // In patch mode the base URL itself is the download URL. In full mode the package name
            // is appended under "full/", so base "b/" with file "a.zip" gives "b/full/a.zip".
            if (patchCheckMode == UpdateMode.PATCH) {
                versionInfo.setDownloadUrl(component.getUrl());
                versionInfo.setMode(1);
            } else {
                versionInfo.setMode(0);
                versionInfo.setDownloadUrl(component.getUrl() + "full/" + versionInfo.getFileName());
            }
            versionInfo.setReserveUrl(component.getReserveUrl());
            versionInfo.setVersionType(component.getVersionType());
            versionInfo.setFullUrl(component.getUrl() + "full/" + versionInfo.getChangelogName());
            versionInfo.setAvailable(fileListUrl.getFileList().isBtLockEnable());
            versionInfo.setMinVoiceVersion(fileListUrl.getFileList().getVoiceNeedMinver());
            newVersionInfoList.add(versionInfo);
        }
        return newVersionInfoList;
    }

    /**
     * Returns obj itself when it is a HashMap, otherwise a new empty map. Because of generic
     * erasure, the keys and values are not checked here, so a wrong element type surfaces only
     * where an element is read.
     */
    public static <T> HashMap<String, T> castToMap(Object obj) {
        HashMap<String, T> versionMap = new HashMap<String, T>(32);
        try {
            if (obj instanceof HashMap) {
                versionMap = (HashMap<String, T>) obj;
            } else {
                TorbeNexLog.error("A_OUC", "castObjToMap obj not instanceof of HashMap");
            }
        } catch (ClassCastException e) {
            TorbeNexLog.error("A_OUC", "castObjToMap ClassCastException is " + e.getMessage());
        }
        return versionMap;
    }

    /**
     * Same as castToMap, but for List.
     */
    public static <T> List<T> castToList(Object obj) {
        List<T> versionList = new ArrayList<T>(32);
        try {
            if (obj instanceof List) {
                versionList = (List<T>) obj;
            } else {
                TorbeNexLog.error("A_OUC", "castToList obj not instanceof of List");
            }
        } catch (ClassCastException e) {
            TorbeNexLog.error("A_OUC", "castToList ClassCastException is " + e.getMessage());
        }
        return versionList;
    }

    /**
     * Returns null when the version or the file for that kind is missing.
     */
    public static String getFileUrlByType(VersionInfo newVersion, int type) {
        if (newVersion == null) {
            TorbeNexLog.info("A_OUC", "getCustomFileUrlByType newVersion null");
            return null;
        }
        FileEntry fileEntry = null;
        if (newVersion.getFileMap().containsKey(type)) {
            fileEntry = newVersion.getFileMap().get(type);
        }
        if (fileEntry == null) {
            TorbeNexLog.info("A_OUC", "getCustomFileUrlByType file null");
            return null;
        }
        // Only the MAIN file is resolved directly under the base URL. The changelog and notify
        // files sit under "full/".
        if (type == FileKind.MAIN) {
            return newVersion.getBaseUrl() + fileEntry.getSpath();
        }
        return newVersion.getBaseUrl() + "full/" + fileEntry.getSpath();
    }

    /**
     * True only when the list is non-empty and every entry has a MAIN file, meaning one whose path
     * equals the file list's language list value.
     */
    public static boolean isAllFilesExist(List<VersionInfo> versionInfoList) {
        if (versionInfoList == null || versionInfoList.isEmpty()) {
            TorbeNexLog.info("A_OUC", "isAllVdpListExist newVersionInfoList empty");
            return false;
        }
        for (VersionInfo versionInfo : versionInfoList) {
            String mainFile = UpdateCheckUtils.getFileUrlByType(versionInfo, FileKind.MAIN);
            if (TextUtils.isEmpty(mainFile)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isVersionAvailable(String version, String minSupportedVersion) {
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(minSupportedVersion)) {
            TorbeNexLog.info("A_OUC", "version empty, return false");
            return false;
        }
        String[] currentArray = version.split("\\.");
        String[] compareArray = minSupportedVersion.split("\\.");
        if (currentArray.length != 4 || 4 != compareArray.length) {
            TorbeNexLog.info("A_OUC", "version length error, return false");
            return false;
        }
        // A higher part decides true at once. An equal part moves on to the next. A lower part
        // decides false.
        for (int i = 0; i < 3; i++) {
            int beforeVersion = SafeStringUtil.convertStringToInt(compareArray[i]);
            int afterVersion = SafeStringUtil.convertStringToInt(currentArray[i]);
            if (afterVersion > beforeVersion) {
                return true;
            }
            if (afterVersion >= beforeVersion) {
                continue;
            }
            TorbeNexLog.info("A_OUC", "version cannot available");
            return false;
        }
        return true;
    }

    /**
     * With a package name set, only an exact path match counts. Without one, any path ending in
     * ".zip" matches.
     */
    private static boolean matchesFileName(String fileName, FileEntry file) {
        if (!TextUtils.isEmpty(fileName)) {
            return fileName.equals(file.getSpath());
        }
        return !TextUtils.isEmpty(file.getSpath()) && file.getSpath().endsWith(".zip");
    }

    private static void classifyFile(String fileName, String languageList, FileEntry file, int patchCheckMode, VersionInfo newVersion) {
        // A package match goes to the extra files in patch mode. Otherwise it sets the full size,
        // the file name, and the dir path, which holds the file's SHA-256. The checks after it are
        // tried only when the path does not match the package.
        if (matchesFileName(fileName, file) && patchCheckMode == UpdateMode.PATCH) {
            newVersion.getExtraFiles().add(file);
        } else if (matchesFileName(fileName, file)) {
            newVersion.setFullSize(file.getSize());
            newVersion.setDirPath(file.getSha256());
            newVersion.setFileName(file.getSpath());
        } else if ("changelog.xml".equals(file.getSpath())) {
            newVersion.getFileMap().put(FileKind.CHANGELOG, file);
            newVersion.setChangelogName(file.getSpath());
            newVersion.setChangelogPath(file.getSha256());
            newVersion.setChangelogSize(file.getSize());
        } else if ("notify_custom.xml".equals(file.getSpath())) {
            newVersion.getFileMap().put(FileKind.NOTIFY, file);
        } else if (TextUtils.equals(languageList, file.getSpath())) {
            newVersion.getFileMap().put(FileKind.MAIN, file);
        } else {
            TorbeNexLog.debug("A_OUC", "unknown fileSubPath");
        }
    }
}
