/*
 * Mutable record of one upgrade task: task id, package name, url, file path and name, md5 and
 * sha256 strings, progress, state and error code. Setters store values as given and getters return
 * them. The class does not compute hashes, bound progress or link state to errorCode.
 */
package com.huawei.android.torbenex.upgrade.model;

public class UpgradeTaskInfo {
    private int errorCode;
    private String packageName;
    private String sha256;
    private int taskId;
    private int state;
    /**
     * progress is an unchecked int, so values below 0 or above any expected maximum are stored
     * exactly as passed.
     */
    private int progress;
    private String md5;
    private String url;
    private String filePath;
    private String fileName;

    public int getErrorCode() {
        return this.errorCode;
    }

    public int getTaskId() {
        return this.taskId;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getFileName() {
        return this.fileName;
    }

    public int getProgress() {
        return this.progress;
    }

    public int getState() {
        return this.state;
    }

    public String getSha256() {
        return this.sha256;
    }

    public String getMd5() {
        return this.md5;
    }

    public String getUrl() {
        return this.url;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setErrorCode(int i) {
        this.errorCode = i;
    }

    public void setTaskId(int i) {
        this.taskId = i;
    }

    public void setFilePath(String str) {
        this.filePath = str;
    }

    public void setFileName(String str) {
        this.fileName = str;
    }

    public void setProgress(int i) {
        this.progress = i;
    }

    public void setState(int i) {
        this.state = i;
    }

    public void setSha256(String str) {
        this.sha256 = str;
    }

    public void setMd5(String str) {
        this.md5 = str;
    }

    public void setUrl(String str) {
        this.url = str;
    }

    public void setPackageName(String str) {
        this.packageName = str;
    }
}
