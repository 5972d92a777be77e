/*
 * Holds the state of one plugin within one update task. PluginTaskManager sets the identity and
 * install fields when a task starts. It copies in the server's version, checksum, size and URL
 * data after the version check. The unzip stage later records a status and the extracted path.
 * Instances sit in PluginTaskManager's shared map and are changed in place, so a value one stage
 * writes is what the next stage reads back from that map.
 */
package com.huawei.torbenex.plugin.taskinfo;

public class PluginTaskInfo {
    /**
     * Copied from OucPluginInfo.getPackageName(), so it is the same for every plugin of a task.
     */
    private String packageName; // 目标被更新apk的包名

    /**
     * Also the key of this record in the task's inner map; saveTaskInfo and updateUnzipPath find
     * the record by it, and initTaskInfo skips empty names.
     */
    private String pluginName; // 插件名

    /**
     * Set at task start from the caller's version code list at the same index as the name, while
     * pluginVersionCode later receives the server's value.
     */
    private String pluginVersion; // 插件当前版本

    /**
     * Copied unchanged from OucPluginInfo.getInstallFlag().
     */
    private int installFlag; // 绑定模式

    /**
     * Taken from the caller's install path list at the same index as pluginName.
     */
    private String installPath; // apk所处路径

    /**
     * Written by saveTaskInfo from the server entry, so it stays null until a version check has
     * matched this plugin.
     */
    private String pluginVersionCode; // 插件最新版本信息

    /**
     * Filled by saveTaskInfo from the server entry's plugin APK checksum.
     */
    private String pluginApkChecksum; // 插件包apk校验值

    /**
     * Server download address, written by saveTaskInfo.
     */
    private String packageUrl; // 插件包下载url

    /**
     * Copied from OucPluginInfo.getPluginSdk() at task start.
     */
    private String pluginSdk; // plugin的sdk

    private long versionTimestamp; // 插件最新版本时间戳

    /**
     * updateStatus writes the same message into every plugin of the task.
     */
    private String statusMessage; // 状态信息

    /**
     * Set for the whole task by updateStatus, for example 4 after a download, and per plugin by
     * updateUnzipPath with 0 for success or 1 for failure.
     */
    private int status; // 状态码

    /**
     * Derived from the trigger mode: 1 for trigger mode 2, or for trigger mode 4 on a car device;
     * 3 in every other case.
     */
    private int updateMode; // 进桩更新模式

    /**
     * Set to PluginUtils.getPluginDir(), the same prefix that starts zipPath.
     */
    private String baseDir; // 更新包根路径

    /**
     * A TimeUtil.getTimeString() value, rewritten by both saveTaskInfo and updateTaskTime.
     */
    private String updateTime; // 更新时间

    private String changeLogUrl; // 更新日志url

    private String changeLogChecksum; // 更新日志校验值

    /**
     * Integer flag copied as is from the server entry.
     */
    private int forcedUpdate; // 强制更新标记
    private String resChecksum; // 插件更新资源文件校验值
    private long resFileSize; // 插件更新资源文件大小
    private String resFileUrl; // 插件更新资源文件url地址
    private int pluginPackageType; // 插件包类型
    private String apkChecksum;
    private long pkgSize; // 插件包文件大小
    private String pkgChecksum; // 插件包文件所有内容校验值
    /**
     * Built as pluginDir + taskId + separator + pluginName + separator + "PluginPackage.zip"; for
     * task 7 and plugin "maps" that is <pluginDir>7/maps/PluginPackage.zip.
     */
    private String zipPath; // 插件包下载到本地的zip路径
    /**
     * Empty string when unzipping this plugin failed; otherwise the unzip directory followed by
     * the extracted file name.
     */
    private String unzipPath; // 插件包zip解压后路径
    /**
     * Equals the outer map key under which the record is stored.
     */
    private int taskId; // 更新任务id
    /**
     * True when the trigger mode is 3 or 4.
     */
    private boolean autoUpdate; // 是否静默更新

    public int getStatus() {
        return status;
    }

    public int getTaskId() {
        return taskId;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public void setChangeLogChecksum(String changeLogChecksum) {
        this.changeLogChecksum = changeLogChecksum;
    }

    public void setChangeLogUrl(String changeLogUrl) {
        this.changeLogUrl = changeLogUrl;
    }

    public void setVersionTimestamp(long versionTimestamp) {
        this.versionTimestamp = versionTimestamp;
    }

    public void setBaseDir(String baseDir) {
        this.baseDir = baseDir;
    }

    public void setApkChecksum(String apkChecksum) {
        this.apkChecksum = apkChecksum;
    }

    public void setForcedUpdate(int forcedUpdate) {
        this.forcedUpdate = forcedUpdate;
    }

    public void setInstallFlag(int installFlag) {
        this.installFlag = installFlag;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setUpdateMode(int updateMode) {
        this.updateMode = updateMode;
    }

    public void setPluginVersionCode(String pluginVersionCode) {
        this.pluginVersionCode = pluginVersionCode;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPluginPackageType(int pluginPackageType) {
        this.pluginPackageType = pluginPackageType;
    }

    public void setPluginApkChecksum(String pluginApkChecksum) {
        this.pluginApkChecksum = pluginApkChecksum;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public void setPkgChecksum(String pkgChecksum) {
        this.pkgChecksum = pkgChecksum;
    }

    public void setZipPath(String zipPath) {
        this.zipPath = zipPath;
    }

    public void setPkgSize(long pkgSize) {
        this.pkgSize = pkgSize;
    }

    public void setPluginSdk(String pluginSdk) {
        this.pluginSdk = pluginSdk;
    }

    public void setUnzipPath(String unzipPath) {
        this.unzipPath = unzipPath;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    public String getChangeLogChecksum() {
        return changeLogChecksum;
    }

    public void setResChecksum(String resChecksum) {
        this.resChecksum = resChecksum;
    }

    public String getChangeLogUrl() {
        return changeLogUrl;
    }

    public void setResFileSize(long resFileSize) {
        this.resFileSize = resFileSize;
    }

    public long getVersionTimestamp() {
        return versionTimestamp;
    }

    public void setResFileUrl(String resFileUrl) {
        this.resFileUrl = resFileUrl;
    }

    public String getBaseDir() {
        return baseDir;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getApkChecksum() {
        return apkChecksum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getForcedUpdate() {
        return forcedUpdate;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public int getInstallFlag() {
        return installFlag;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public int getUpdateMode() {
        return updateMode;
    }

    public String getPluginVersionCode() {
        return pluginVersionCode;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPluginPackageType() {
        return pluginPackageType;
    }

    public String getPluginApkChecksum() {
        return pluginApkChecksum;
    }

    public String getInstallPath() {
        return installPath;
    }

    public String getPluginName() {
        return pluginName;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public String getPkgChecksum() {
        return pkgChecksum;
    }

    public String getZipPath() {
        return zipPath;
    }

    public long getPkgSize() {
        return pkgSize;
    }

    public String getPluginSdk() {
        return pluginSdk;
    }

    public String getUnzipPath() {
        return unzipPath;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public String getResChecksum() {
        return resChecksum;
    }

    public long getResFileSize() {
        return resFileSize;
    }

    public String getResFileUrl() {
        return resFileUrl;
    }

    public String getUpdateTime() {
        return updateTime;
    }
}
