package com.huawei.android.torbenex.download.taskmanager;

/**
 * The facts of a task's end that go with its end message.
 */
public class ExtDescInfo {
    private String downloadEndReason = "";

    public String getDownloadEndReason() {
        return downloadEndReason;
    }

    public void setDownloadEndReason(String downloadEndReason) {
        this.downloadEndReason = downloadEndReason;
    }
}
