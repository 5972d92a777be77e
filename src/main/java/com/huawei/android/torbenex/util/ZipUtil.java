package com.huawei.android.torbenex.util;

import android.system.ErrnoException;
import android.system.Os;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Zip and path helpers of the plug-in installs.
 */
public class ZipUtil {
    private static final String TAG = "ZipUtil";

    private static final int BUFFER_SIZE = 8192;

    /**
     * The extension of a file name without the dot, or "".
     *
     * @param path the file
     * @return the extension
     */
    public static String getFileExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * The folder of a file, ending with a separator.
     *
     * @param path the file
     * @return the folder
     */
    public static String getParentPath(String path) {
        String parent = new File(path).getParent();
        return (parent == null ? "" : parent) + File.separator;
    }

    /**
     * The folder a zip is unpacked into: the zip's path without its extension, ending with a separator.
     *
     * @param zipPath the zip
     * @return the folder
     */
    public static String getUnzipDir(String zipPath) {
        String extension = getFileExtension(zipPath);
        String base = extension.isEmpty() ? zipPath : zipPath.substring(0, zipPath.length() - extension.length() - 1);
        return base + File.separator;
    }

    public static void setFilePermissions(String path, int mode) {
        try {
            Os.chmod(path, mode);
        } catch (ErrnoException e) {
            TorbeNexLog.error(TAG, "setFilePermissions failed", e);
        }
    }

    /**
     * Unpacks a zip into a folder.
     *
     * @param zipPath the zip
     * @param dir the folder
     * @param isDeleteZip true to delete the zip afterwards
     * @return the name of the first file unpacked, or "" on failure
     */
    public static String unzipFile(String zipPath, String dir, boolean isDeleteZip) {
        String first = "";
        File target = new File(dir);
        try (ZipFile zip = new ZipFile(zipPath)) {
            String root = target.getCanonicalPath() + File.separator;
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                File file = new File(target, entry.getName());
                if (!file.getCanonicalPath().startsWith(root)) {
                    TorbeNexLog.error(TAG, "entry outside the target folder");
                    return "";
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        out.write(buffer, 0, n);
                    }
                }
                if (first.isEmpty()) {
                    first = entry.getName();
                }
            }
        } catch (IOException e) {
            TorbeNexLog.error(TAG, "unzipFile failed", e);
            return "";
        }
        if (isDeleteZip && !new File(zipPath).delete()) {
            TorbeNexLog.warn(TAG, "cannot delete the zip");
        }
        return first;
    }
}
