package com.huawei.android.torbenex.download.taskmanager;

/**
 * What a download task tells when it ends.
 */
public class ExtDescInfo {
    private String downloadEndReason;

    public String getDownloadEndReason() {
        return downloadEndReason;
    }

    public void setDownloadEndReason(String downloadEndReason) {
        this.downloadEndReason = downloadEndReason;
    }
}
