/*
 * Describes one file to download and verify: where it comes from, where it goes, its expected size
 * and SHA-256, and how it may be downloaded.
 */
package app.update.download;

public class DownloadInfo {
    /**
     * Expected hash, compared case-insensitively with the SHA-256 of the file at filePath once the
     * download ends.
     */
    private String sha256;
    /**
     * Passed to the download manager as the download path, not as the file name.
     */
    private String fileName;
    /**
     * Passed to the download manager as the file name, and hashed during verification.
     */
    private String filePath;
    /**
     * Sent as the task's extra info only when type is "2".
     */
    private String targetPath;
    private int networkType;
    private long fileSize;
    private boolean autoDownload;
    /**
     * Used as the download URL, and matched case-insensitively against each device's firmware auth
     * response to find which device the file belongs to.
     */
    private String backupUrl;
    /**
     * The string "2" marks a beta release.
     */
    private String type;

    public String getFileName() {
        return this.fileName;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public String getTargetPath() {
        return this.targetPath;
    }

    public int getNetworkType() {
        return this.networkType;
    }

    public String getSha256() {
        return this.sha256;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public String getBackupUrl() {
        return this.backupUrl;
    }

    public String getType() {
        return this.type;
    }

    public boolean isAutoDownload() {
        return this.autoDownload;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setSha256(String sha256) {
        this.sha256 = sha256;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setBackupUrl(String backupUrl) {
        this.backupUrl = backupUrl;
    }

    public void setType(String type) {
        this.type = type;
    }
}
