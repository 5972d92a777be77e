package com.huawei.android.torbenex.download.taskmanager;

/**
 * One file of a download task: where it comes from, the file it goes to, its size, and the network and
 * auto-download mode it was asked with.
 */
public class DownloadTaskInfo {
    private String url;

    private String downloadPath;

    private String fileName;

    private long totalBytes;

    private int networkType;

    private boolean autoDownload;

    private boolean betaReleased;

    private String extraInfo;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    /**
     * The file that the download is written to (its full path).
     *
     * @return the file
     */
    public String getFileName() {
        return fileName;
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

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setBetaReleased(boolean betaReleased) {
        this.betaReleased = betaReleased;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
