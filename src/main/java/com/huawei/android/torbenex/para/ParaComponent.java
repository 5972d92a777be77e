/*
 * Carries one parameter file's data as a plain bean: each field has one getter and one setter that
 * store and return the value unchanged, with no validation.
 */
package com.huawei.android.torbenex.para;

/**
 * A parameter file of the {@code parameter} table: what to download, its state and, once handed back by the
 * download engine, its download (mode, status).
 */
public class ParaComponent {
    /**
     * Starts at -1 rather than 0, so -1 means setId was never called; the other int fields start
     * at 0.
     */
    private int id = -1;
    private String fileId;
    private String version;
    private String hash;
    /**
     * The size is held twice, as a number of bytes here and as a string in fileSize, and setting
     * one does not update the other.
     */
    private long byteSize;
    private String fileSize;
    private String dataDownloadUrl;
    private String fileName;
    private String storePath;
    private int downloadState;
    private int updateMode;
    private int updatePriority;
    private int classify;
    private int mode;
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public long getByteSize() {
        return byteSize;
    }

    public void setByteSize(long byteSize) {
        this.byteSize = byteSize;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getDataDownloadUrl() {
        return dataDownloadUrl;
    }

    public void setDataDownloadUrl(String dataDownloadUrl) {
        this.dataDownloadUrl = dataDownloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getStorePath() {
        return storePath;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public int getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(int updateMode) {
        this.updateMode = updateMode;
    }

    public int getUpdatePriority() {
        return updatePriority;
    }

    public void setUpdatePriority(int updatePriority) {
        this.updatePriority = updatePriority;
    }

    public int getClassify() {
        return classify;
    }

    public void setClassify(int classify) {
        this.classify = classify;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
