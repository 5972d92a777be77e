/*
 * Builds dated relative paths under fixed update directories and writes streamed content to disk
 * with a size cap. Both path getters go through standardizeFileName, which rejects names that
 * resolve outside the dated folder. writeUnzipFile delegates the capped copy to StreamUtil and
 * then forces the data to storage.
 */
package com.huawei.android.torbenex.adapter;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.util.log.Logger;
import com.huawei.hms.dupdateengine.common.util.SafeStringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 文件操作类
 */
public class FileUtil {
    public static final int LIMIT_COUNT = 100;

    // 200M
    private static final long MAX_FILE_SIZE = 200 * 1024 * 1024;

    public static String getDataUpdatePath(@NonNull String fileName) {
        return standardizeFileName("/data/update/TorbeNex/", fileName);
    }

    private static String standardizeFileName(@NonNull String prePath,@NonNull String fileName) {
        Date current = new Date();
        // The current day is appended in yyyyMMdd form, so each day gets its own folder and calls
        // on either side of midnight resolve against different roots.
        String relativePath = prePath + new SimpleDateFormat("yyyyMMdd").format(current);
        try {
            String path = new File(relativePath, fileName).getCanonicalPath();
            String root = new File(relativePath).getCanonicalPath();
            // Canonical paths resolve "." and ".." segments, so "../x" lands outside root, fails
            // this test and yields "". For "a/b.zip" the root and its separator are cut off,
            // giving "a/b.zip", which is relative to the dated folder, not absolute.
            if (path.startsWith(root)) {
                return SafeStringUtil.safeSubString(path, root.length() + 1, "");
            }
        } catch (IOException e) {
            Logger.error("TorbeNex", "standardizeFileName Exception");
        }
        return "";
    }

    public static String getMigratePath(@NonNull String fileName) {
        return standardizeFileName("/data/update/migrate/", fileName);
    }

    public static boolean writeUnzipFile(@NonNull InputStream dataSource, @NonNull FileOutputStream fileOutputStream) {
        // The return reflects only the copy: a failure in flush or sync is logged but still
        // reports true.
        boolean isWriteSucess = StreamUtil.copyStreamWithLimit(dataSource, fileOutputStream, MAX_FILE_SIZE);
        if (isWriteSucess) {
            try {
                fileOutputStream.flush();
                fileOutputStream.getFD().sync();
            } catch (IOException e) {
                Logger.error("TorbeNex", "writeUnzipFile Exception");
            }
        }
        return isWriteSucess;
    }
}
