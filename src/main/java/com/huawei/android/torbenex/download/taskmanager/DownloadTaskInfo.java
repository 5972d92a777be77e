package com.huawei.android.torbenex.download.taskmanager;

import java.io.File;

/**
 * A file of a download task: its URL and the file it goes to.
 */
public class DownloadTaskInfo {
    private String url;

    private String downloadPath;

    private String fileName;

    private long totalBytes;

    private int networkType;

    private boolean isAutoDownload;

    private boolean isBetaReleased;

    private String extraInfo;

    /**
     * The file that the download writes: the file name, inside the download path when the name is relative.
     *
     * @return the file
     */
    public File getTargetFile() {
        File file = new File(fileName);
        return file.isAbsolute() || downloadPath == null ? file : new File(downloadPath, fileName);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setAutoDownload(boolean isAutoDownload) {
        this.isAutoDownload = isAutoDownload;
    }

    public void setBetaReleased(boolean isBetaReleased) {
        this.isBetaReleased = isBetaReleased;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
