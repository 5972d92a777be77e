/*
 * Unzips one archive into a directory and reports through ExtractListener: onStart first, then
 * onSuccess with the path ZipFileUtils.unZipFile returns, or onFailure when that path is null or
 * empty.
 */
package com.huawei.android.torbenex.task;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.cloudrom.utils.ZipFileUtils;

/**
 * Extract zip file.
 *
 */
public class ExtractTask implements Runnable {
    private String archivePath;

    private String extractDir;

    private ExtractListener listener;

    public ExtractTask(@NonNull String archivePath, @NonNull String extractDir, @NonNull ExtractListener listener) {
        this.archivePath = archivePath;
        this.extractDir = extractDir;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onStart();
        String extractPath = ZipFileUtils.unZipFile(archivePath, extractDir);
        if (TextUtils.isEmpty(extractPath)) {
            listener.onFailure();
        } else {
            listener.onSuccess(extractPath);
        }
    }

    public interface ExtractListener {
        void onStart();

        void onSuccess(String filePath);

        void onFailure();
    }
}
