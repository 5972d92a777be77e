package com.huawei.android.torbenex.notify.utils;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.config.StringTypeConfigEnum;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.File;

/**
 * The files that remind the user of a new version (its notify tip, its OpenHarmony policy) are kept in internal
 * storage under the version key: the version ids of the new version, which the HOTA check records.
 */
public final class NotifyRemindUtils {
    private static final String TAG = "NOTI_OUC";

    private NotifyRemindUtils() {
    }

    /**
     * The version key of the new version.
     *
     * @return its version ids, "" when none is known
     */
    public static String getVersionKey() {
        return StringTypeConfigEnum.CDN_VERSION_ID_LIST.readValue();
    }

    /**
     * Records the version key of a new version.
     *
     * @param versionKey its version ids
     */
    public static void setVersionKey(String versionKey) {
        StringTypeConfigEnum.CDN_VERSION_ID_LIST.writeValue(versionKey);
    }

    /**
     * The file name of a remind file of the new version.
     *
     * @param suffix the kind of file, such as "_notifyTip.xml"
     * @return the version key with the suffix
     */
    public static String getRemindKey(String suffix) {
        return getVersionKey() + suffix;
    }

    /**
     * The file name of a remind file of the new version, to read it.
     *
     * @param suffix the kind of file
     * @return the version key with the suffix
     */
    public static String getLocalFileName(String suffix) {
        return getRemindKey(suffix);
    }

    /**
     * Whether a file is in internal storage.
     *
     * @param fileName the file
     * @return true when it exists
     */
    public static boolean isFileExist(String fileName) {
        return new File(TorbeNexApplication.getInstance().getFilesDir(), fileName).exists();
    }

    /**
     * Deletes the remind files of one kind, of every version.
     *
     * @param suffix the kind of file
     */
    public static void clearLocalTipXml(String suffix) {
        File[] files = TorbeNexApplication.getInstance().getFilesDir().listFiles((dir, name) -> name.endsWith(suffix));
        if (files == null) {
            return;
        }
        for (File file : files) {
            TorbeNexLog.info(TAG, "clear " + file.getName() + ": " + file.delete());
        }
    }
}
