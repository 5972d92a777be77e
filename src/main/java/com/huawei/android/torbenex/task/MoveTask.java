/*
 * Copies one file into baseDir/subDir under its own file name, creating the directory first, and
 * reports the copy result through MoveListener after onStart.
 */
package com.huawei.android.torbenex.task;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.cloudrom.utils.ZipFileUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.File;

/**
 * Move file.
 *
 */
public class MoveTask implements Runnable {
    private String filePath;

    private String subDir;

    private String baseDir;

    private MoveListener listener;

    public MoveTask(@NonNull String filePath, @NonNull String subDir, @NonNull String baseDir,
            @NonNull MoveListener listener) {
        this.filePath = filePath;
        this.subDir = subDir;
        this.baseDir = baseDir;
        this.listener = listener;
    }

    private boolean moveFile() {
        // With baseDir "/a", subDir "b" and file "/x/c.apk", the destination is "/a/b/c.apk".
        String dstDir = baseDir + File.separator + subDir;
        TorbeNexLog.debug("CLOUD_OUC", filePath + " file move to " + dstDir);

        File srcFile = new File(filePath);
        String fileName = srcFile.getName();
        ZipFileUtils.createDirectory(dstDir);
        File dstFile = new File(dstDir + File.separator + fileName);
        // The result reflects only the copy. Permissions are applied to the destination whatever
        // the copy returned, and the source file is left in place.
        boolean isSuccess = ZipFileUtils.copyFile(srcFile, dstFile);
        ZipFileUtils.setFilePermissions(dstFile);
        return isSuccess;
    }

    @Override
    public void run() {
        listener.onStart();
        boolean isSuccess = moveFile();
        if (isSuccess) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    public interface MoveListener {
        void onStart();

        void onSuccess();

        void onFailure();
    }
}
