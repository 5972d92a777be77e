package com.huawei.android.torbenex.cloudrom.utils;

import com.huawei.android.torbenex.util.ZipUtil;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.libcore.io.ExternalStorageFile;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Unpacks, copies and opens up the files of cloud-ROM components.
 */
public final class ZipFileUtils {
    private static final String TAG = "CLOUD_OUC";

    private static final int FILE_MODE = 0644;

    private ZipFileUtils() {
    }

    /**
     * Unpacks an archive.
     *
     * @param archivePath the archive
     * @param extractDir the folder to unpack into
     * @return the path of the first file unpacked, or "" on failure
     */
    public static String unZipFile(String archivePath, String extractDir) {
        String dir = new ExternalStorageFile(extractDir).getPath();
        String first = ZipUtil.unzipFile(new ExternalStorageFile(archivePath).getPath(), dir, false);
        return first.isEmpty() ? "" : new File(dir, first).getPath();
    }

    /**
     * Makes a folder and its parents.
     *
     * @param dir the folder
     * @return true if it exists afterwards
     */
    public static boolean createDirectory(String dir) {
        File folder = new ExternalStorageFile(dir);
        return folder.isDirectory() || folder.mkdirs();
    }

    /**
     * Copies a file, replacing the target.
     *
     * @param srcFile the file
     * @param dstFile the copy
     * @return true if copied
     */
    public static boolean copyFile(File srcFile, File dstFile) {
        try {
            Files.copy(new ExternalStorageFile(srcFile.getPath()).toPath(),
                new ExternalStorageFile(dstFile.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            TorbeNexLog.error(TAG, "copyFile failed " + e.getMessage());
            return false;
        }
    }

    /**
     * Lets every user read a file (mode 0644).
     *
     * @param file the file
     */
    public static void setFilePermissions(File file) {
        ZipUtil.setFilePermissions(new ExternalStorageFile(file.getPath()).getPath(), FILE_MODE);
    }
}
