/*
 * Records one task in a mutable bean of four ints (errorCode, taskId, state, progress) and six
 * strings. Each getter returns exactly what its setter stored, and nothing checks one field
 * against another.
 */
package com.huawei.android.torbenex.upgrade.model;

public class UpgradeTaskInfo {
    /**
     * errorCode and state default to zero, so a new instance reads as code 0 and state 0 until
     * they are set.
     */
    private int errorCode;
    private String packageName;
    private String sha256;
    private int taskId;
    private int state;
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

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * No range is enforced, so negative or oversized progress values are stored unchanged.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Both checksum strings are stored as given. Nothing here hashes the file or compares the two
     * values, and either may stay null.
     */
    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
