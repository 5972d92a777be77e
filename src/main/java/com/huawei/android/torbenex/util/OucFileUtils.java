package com.huawei.android.torbenex.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.system.ErrnoException;
import android.system.Os;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.protocol.EncryptCalculator;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.libcore.io.ExternalStorageFile;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * File helpers: hashes, deleting folders, free space, saving files.
 */
public class OucFileUtils {
    private static final String TAG = "OucFileUtils";

    /**
     * The SHA-256 of a file in lower-case hex, or "" if it cannot be read.
     *
     * @param path the file
     * @return the hash
     */
    public static String computeSha256(String path) {
        return new EncryptCalculator().hashFile(new ExternalStorageFile(path).getPath(), EncryptCalculator.EncryptMode.SHA256);
    }

    /**
     * Deletes a file, or a folder with all it holds.
     *
     * @param path the file or folder
     * @param isDeleteSelf false to keep the folder itself
     * @param keep the files to keep, or null
     */
    public static void deleteFileAndSubFolder(String path, boolean isDeleteSelf, FileFilter keep) {
        if (path == null) {
            return;
        }
        delete(new File(path), isDeleteSelf, keep);
    }

    public static void deleteFileAndSubFolderWithDefaults(String path, boolean isDeleteSelf) {
        deleteFileAndSubFolder(path, isDeleteSelf, null);
    }

    private static void delete(File file, boolean isDeleteSelf, FileFilter keep) {
        if (keep != null && keep.accept(file)) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child, true, keep);
            }
        }
        if (isDeleteSelf && file.exists() && !file.delete()) {
            TorbeNexLog.warn(TAG, "cannot delete " + file.getName());
        }
    }

    public static long getAvailableSize(String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0L;
        }
    }

    public static long getDataDirectoryAvailableSize() {
        return getAvailableSize(Environment.getDataDirectory().getPath());
    }

    /**
     * The file name under which the package of a component is stored.
     *
     * @param packageName the component's package
     * @return the file name
     */
    public static String getFirmwareStorePath(String packageName) {
        return packageName + ".apk";
    }

    /**
     * Writes a file into the app's files folder.
     *
     * @param name the file name
     * @param data the content
     * @return true if written
     */
    public static boolean saveFileToInternalStorage(String name, byte[] data) {
        try (FileOutputStream out = TorbeNexApplication.getInstance().openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            TorbeNexLog.error(TAG, "saveFileToInternalStorage failed", e);
            return false;
        }
    }

    /**
     * Writes a file and sets its mode (e.g. 438 = 0666).
     *
     * @param dir the folder
     * @param name the file name
     * @param data the content
     * @param mode the file mode
     * @return true if written
     */
    public static boolean saveFileWithPermissions(String dir, String name, byte[] data, int mode) {
        File folder = new ExternalStorageFile(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            out.getFD().sync();
            Os.chmod(file.getPath(), mode);
            return true;
        } catch (IOException | ErrnoException e) {
            TorbeNexLog.error(TAG, "saveFileWithPermissions failed", e);
            return false;
        }
    }

    /**
     * Lets only the app read and write its database file.
     *
     * @param databaseName the database
     */
    public static void setDatabaseSecurityLabel(String databaseName) {
        File file = TorbeNexApplication.getInstance().getDatabasePath(databaseName);
        if (file.exists() && !(file.setReadable(false, false) && file.setReadable(true, true)
                && file.setWritable(false, false) && file.setWritable(true, true))) {
            TorbeNexLog.warn(TAG, "cannot restrict " + databaseName);
        }
    }

    /**
     * Flushes a written file to the storage.
     *
     * @param path the file
     */
    public static void syncToStorage(String path) {
        try (FileOutputStream out = new FileOutputStream(path, true)) {
            out.getFD().sync();
        } catch (IOException e) {
            TorbeNexLog.error(TAG, "syncToStorage failed", e);
        }
    }
}
