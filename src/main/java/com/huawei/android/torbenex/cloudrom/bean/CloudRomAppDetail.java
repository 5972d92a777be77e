package com.huawei.android.torbenex.cloudrom.bean;

/**
 * One file of a cloud-ROM component on its way through unzip, merge, verify and move or install. The install
 * steps keep their state in it (the status in {@link #getPriority()}); it is saved as JSON between runs.
 */
public class CloudRomAppDetail {
    private int priority;

    private String fileMd5;

    private String downloadUrl;

    private String fileName;

    private String filePath;

    private String targetPath;

    private String signature;

    private String installPath;

    private int retryCount;

    private String featureName;

    private String packageName;

    private String versionName;

    private boolean required;

    /**
     * The install status (0 new, 40/41/42 unzip, 50/51/52 merge, 30/31/32 verify, 70/71/72 move,
     * 60/61/62 install: started, done, failed).
     *
     * @return the status
     */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * The package the file belongs to, with "_" and the split name for a split.
     *
     * @return the package
     */
    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * The downloaded archive.
     *
     * @return its path
     */
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * The folder the archive is unpacked into.
     *
     * @return the folder, ending with a separator
     */
    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * The split name, empty for a whole package.
     *
     * @return the split
     */
    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    /**
     * The SHA-256 the file must have.
     *
     * @return the hash in hex
     */
    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * The version id of the component.
     *
     * @return the version id
     */
    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    /**
     * The component type (2 lfapp, 3 language, 4 app bundle, 5 rom feature).
     *
     * @return the type
     */
    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setFeatureName(String featureName) {
        this.featureName = featureName;
    }

    /**
     * The unpacked file (a package or a diff).
     *
     * @return its path
     */
    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * The package file after the merge.
     *
     * @return its path
     */
    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * Whether the archive is deleted once unpacked.
     *
     * @return true to delete it
     */
    public boolean isRequired() {
        return required;
    }
}
