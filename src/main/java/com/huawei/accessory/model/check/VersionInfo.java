/*
 * Carries what is known about one available version: identity and text from the server component,
 * URLs derived from it, and file entries classified from its file list.
 * UpdateCheckUtils.buildVersionList fills it, and classifyFile writes the package fields, the
 * changelog fields and the file map. getFileUrlByType later reads the file map and base URL back
 * to build addresses.
 */
package com.huawei.accessory.model.check;

import com.huawei.accessory.model.check.FileList.FileEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VersionInfo {
    private String baseUrl;
    private String changelogName;
    /**
     * Receives the changelog entry's sha256 value from classifyFile.
     */
    private String changelogPath;
    private long changelogSize;
    private String description;
    /**
     * Receives the package file's sha256 value from classifyFile.
     */
    private String dirPath;
    private String downloadUrl;
    /**
     * Spath of the package file found in full mode, and the last segment of the full-mode download
     * URL.
     */
    private String fileName;
    /**
     * Built as the component URL plus full/ plus the changelog name.
     */
    private String fullUrl;
    private String minVoiceVersion;
    private String name;
    private String path;
    private String reserveUrl;
    private String tag;
    private String version;
    private String versionId;
    private String versionType;
    private long fullSize;
    /**
     * buildVersionList stores 1 for patch and 0 for full, unlike the UpdateCheckUtils.UpdateMode
     * values of 2 and 1.
     */
    private int mode;
    /**
     * Copied from the file list's bt_lock_enable flag.
     */
    private boolean available;
    private String componentName;
    /**
     * Keyed by UpdateCheckUtils.FileKind values. getFileMap returns this live map, and
     * classifyFile writes into it directly.
     */
    private HashMap<Integer, FileEntry> fileMap = new HashMap<>(32);
    /**
     * Package files matched in patch mode. getExtraFiles returns this live list, and classifyFile
     * appends to it.
     */
    private List<FileEntry> extraFiles = new ArrayList<>(32);

    public void setChangelogSize(long changelogSize) {
        this.changelogSize = changelogSize;
    }

    public void setFullUrl(String fullUrl) {
        this.fullUrl = fullUrl;
    }

    public void setFileMap(HashMap<Integer, FileEntry> fileMap) {
        this.fileMap = fileMap;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setComponentName(String name) {
        this.componentName = name;
    }

    public void setMinVoiceVersion(String voiceNeedMinver) {
        this.minVoiceVersion = voiceNeedMinver;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public void setReserveUrl(String reserveUrl) {
        this.reserveUrl = reserveUrl;
    }

    public void setFullSize(long fullSize) {
        this.fullSize = fullSize;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public void setVersionType(String versionType) {
        this.versionType = versionType;
    }

    public void setExtraFiles(List<FileEntry> ptList) {
        this.extraFiles = ptList;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isAvailable() {
        return this.available;
    }

    public String getChangelogPath() {
        return this.changelogPath;
    }

    public String getChangelogName() {
        return this.changelogName;
    }

    public long getChangelogSize() {
        return this.changelogSize;
    }

    public String getFullUrl() {
        return this.fullUrl;
    }

    public HashMap<Integer, FileEntry> getFileMap() {
        return this.fileMap;
    }

    public String getDescription() {
        return this.description;
    }

    public String getPath() {
        return this.path;
    }

    public String getName() {
        return this.name;
    }

    public String getComponentName() {
        return this.componentName;
    }

    public String getMinVoiceVersion() {
        return this.minVoiceVersion;
    }

    public String getDirPath() {
        return this.dirPath;
    }

    public String getReserveUrl() {
        return this.reserveUrl;
    }

    public long getFullSize() {
        return this.fullSize;
    }

    public int getMode() {
        return this.mode;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getBaseUrl() {
        return this.baseUrl;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getVersion() {
        return this.version;
    }

    public String getVersionId() {
        return this.versionId;
    }

    public String getVersionType() {
        return this.versionType;
    }

    public List<FileEntry> getExtraFiles() {
        return this.extraFiles;
    }

    public String getTag() {
        return this.tag;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setChangelogPath(String changelogPath) {
        this.changelogPath = changelogPath;
    }

    public void setChangelogName(String changelogName) {
        this.changelogName = changelogName;
    }
}
