/*
 * Receives a download task's state changes, with optional end details, and its progress updates,
 * keyed by task id.
 */
package app.update.download;

import com.huawei.android.torbenex.download.taskmanager.ExtDescInfo;

public interface DownloadCallback {
    void onStateChanged(int id, int state, ExtDescInfo info);

    void onProgress(int id, int progress);
}
