/*
 * Describes one file-list fetch: its URL, a flag passed on to the request, and the accessory type
 * used to build the request JSON. FileListFetcher later stores the parsed FileList and status code
 * on it and keys it by versionId. buildVersionList uses that key to pair the task with a response
 * component.
 */
package com.huawei.accessory.model.check;

import androidx.annotation.NonNull;

public class VersionTask {
    private boolean enabled;
    private AccessoryInfo type;
    private int statusCode;
    /**
     * Null until fetched. It may stay null, or hold an invalid FileList, if parsing found no root
     * or failed.
     */
    private FileList fileList;
    private String url;
    private String versionId;

    public VersionTask(@NonNull String versionId, @NonNull String url, boolean enable, @NonNull AccessoryInfo type) {
        this.versionId = versionId;
        this.url = url;
        this.enabled = enable;
        this.type = type;
    }

    public AccessoryInfo getType() {
        return type;
    }

    public FileList getFileList() {
        return fileList;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getUrl() {
        return url;
    }

    public String getVersionId() {
        return versionId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setType(AccessoryInfo type) {
        this.type = type;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFileList(FileList fileList) {
        this.fileList = fileList;
    }


    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionId(String version) {
        this.versionId = version;
    }
}
