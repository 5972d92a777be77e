/*
 * Runs the install of cloud ROM extension apps on a background executor. hotInstall reads the
 * pending apps from the database, and prepareInstall turns each one into a detail bean keyed by
 * package, md5 and URL. It reuses the progress saved in HotaExtDataStore only when every key has a
 * cached entry whose stage file still exists. Next, any leftover failure status aborts the run,
 * intermediate statuses are moved back by fixed rules, and the beans are grouped by their
 * retry-count field with one factory-made installer per group. The installer callbacks count
 * successes and failures, save progress after each event, and report once to the listener when the
 * counts reach the total.
 */
package com.huawei.android.torbenex.install2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.cloudrom.bean.CloudRomAppDetail;
import com.huawei.android.torbenex.cloudrom.utils.CloudRomUtils;
import com.huawei.android.torbenex.install.strategy.BaseInstaller;
import com.huawei.android.torbenex.install.strategy.InstallerFactory;
import com.huawei.android.torbenex.upgrade.model.VersionCheckInfo;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.libcore.io.ExternalStorageFile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 云ROM扩展应用热安装模块
 */
public class HotInstaller {
    private static HotInstaller instance;
    private HotInstallListener listener;
    /**
     * stopped, successCount, failCount and totalCount are reset by dealInstall and then read and
     * changed from the installer callbacks. Once stopped is set, later success callbacks are
     * ignored.
     */
    private boolean stopped = false;
    private int successCount = 0;
    private int failCount = 0;
    private int totalCount = 0;
    /**
     * Maps each key from buildKey to its bean. The bean's priority field is the install status
     * that every step here reads and rewrites.
     */
    private HashMap<String, CloudRomAppDetail> installMap = new HashMap<>();
    private ArrayList<BaseInstaller> tasks = new ArrayList<>();
    private HotaExtDataStore dataStore;

    public interface HotInstallListener {
        void onError(int status);
        void onFinished();
    }

    private HotInstaller() {
        dataStore = HotaExtDataStore.getInstance();
    }

    private boolean isStopped() {
        return this.stopped;
    }

    /**
     * 是否存在失败的安装状态
     */
    private synchronized boolean hasFailedStatus() {
        // Returns true as soon as any non-null bean has status 42, 52, 32, 62 or 72. For example,
        // one bean at 52 among others at 0 makes the whole run fail before any installer starts.
        boolean isFailed = false;
        Iterator<Map.Entry<String, CloudRomAppDetail>> iterator = installMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, CloudRomAppDetail> next = iterator.next();
            CloudRomAppDetail bean = next.getValue();
            if (bean == null) {
                continue;
            }
            int status = bean.getPriority();
            isFailed = (status == 42);
            isFailed |= (status == 52);
            isFailed |= (status == 32);
            if (isFailed
                || (status == 62)
                || (status == 72)) {
                return true;
            }
        }
        return false;
    }

    private boolean fileExists(String filePath) {
        TorbeNexLog.debug("CLOUD_OUC", "isFileExist filePath is " + filePath);
        // An empty or null path counts as missing. Otherwise existence is checked through
        // ExternalStorageFile.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new ExternalStorageFile(filePath);
        return file.exists();
    }

    private synchronized void prepareInstall(List<VersionCheckInfo> appList) {
        // Loads the saved progress first. A missing or unparsable store gives an empty map here,
        // and an empty map makes canUseCache reject every key.
        HashMap<String, CloudRomAppDetail> cacheMap = dataStore.load("HOTA_INSTALL_MAP");
        installMap.clear();
        boolean useCacheMap = true;
        for (VersionCheckInfo installInfo : appList) {
            CloudRomAppDetail tempBean = new CloudRomAppDetail();
            tempBean.setPriority(0);
            String fileMd5 = installInfo.getCookie();
            tempBean.setFileMd5(fileMd5);
            String downUrl = installInfo.getReleaseNote();
            tempBean.setDownloadUrl(downUrl);
            String fileName = OucFileUtils.getFirmwareStorePath(installInfo.getPackageName());
            tempBean.setFileName(fileName);
            tempBean.setFilePath(CloudRomUtils.getUniqueUnzipDir(fileMd5, downUrl, fileName));
            tempBean.setTargetPath(installInfo.getInstallPath());
            tempBean.setSignature(installInfo.getServerName());
            String packageName = installInfo.getSign();
            tempBean.setInstallPath(packageName);
            tempBean.setRetryCount(installInfo.getResultType());
            tempBean.setFeatureName(installInfo.getTimezone());
            // For a package "p", md5 "m" and URL "u", the key is "p_m_u". The cache is looked up
            // under the same key.
            String key = buildKey(packageName, fileMd5, downUrl);
            TorbeNexLog.debug("CLOUD_OUC", "prepareInstall package: "
                    + key);
            installMap.put(key, tempBean);
            // A single app without a usable cached entry is enough to discard the whole cache.
            // Cached progress is therefore used only when all apps can resume.
            if (!canUseCache(cacheMap, key)) {
                useCacheMap = false;
            }
        }
        // The cached map replaces the fresh beans completely, including any cached entries whose
        // keys are not in this app list.
        if (useCacheMap) {
            //使用本地缓存的安装进度
            TorbeNexLog.debug("CLOUD_OUC", "prepareInstall use cacheMap");
            this.installMap.clear();
            this.installMap.putAll(cacheMap);
        } else {
            //使用数据库中的安装信息，清除所有文件
            TorbeNexLog.debug("CLOUD_OUC", "prepareInstall do not use cacheMap, "
                    + "clear all dst files");
            CloudRomUtils.clearCloudRomDirs();
        }
    }

    private void setupStatusTransitions() {
        // The order matters: none of the targets (0, 41, 51, 31) is a source in a later step, so
        // each bean moves at most once. For example, a bean at 50 becomes 41 and stays there, and
        // one at 70 becomes 31.
        updateStatus(40, 0);
        updateStatus(50, 41);
        updateStatus(30, 51);
        updateStatus(70, 31);
        updateStatus(71, 31);
        updateStatus(60, 31);
        updateStatus(61, 31);
    }

    private void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    private void cancelAll() {
        for (BaseInstaller task : tasks) {
            task.stopWork();
        }
    }

    private synchronized void saveInstallMap() {
        HotaExtDataStore.getInstance().save("HOTA_INSTALL_MAP", installMap);
    }

    private synchronized void updateStatus(int fromStatus, int toStatus) {
        TorbeNexLog.info("CLOUD_OUC", "updateBeanListStatus currentStatus:" + fromStatus
                + "; newStatus:" + toStatus);
        Iterator<Map.Entry<String, CloudRomAppDetail>> iterator;
        iterator = installMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, CloudRomAppDetail> next = iterator.next();
            CloudRomAppDetail bean = next.getValue();
            // Null beans and beans in any other status are left as they are.
            if (bean == null || fromStatus != bean.getPriority()) {
                continue;
            }
            bean.setPriority(toStatus);
        }
    }

    private boolean canUseCache(HashMap<String, CloudRomAppDetail> cacheMap, String fileMd5) {
        // A null or empty cache, a missing key or a null entry means no reuse. Otherwise the
        // status picks which stored path must still exist: 0 and 40 check getFileName, 41 and 50
        // check getPackageName, and 51, 30 and 31 check getVersionName. Any other status is
        // accepted without a file check.
        if (cacheMap == null || cacheMap.isEmpty()) {
            return false;
        }
        if (cacheMap.containsKey(fileMd5)) {
            CloudRomAppDetail cacheBean = cacheMap.get(fileMd5);
            if (cacheBean == null) {
                return false;
            }
            int status = cacheBean.getPriority();
            TorbeNexLog.debug("CLOUD_OUC", "checkCacheInstallBean status is " + status);
            // 按缓存状态检查对应阶段的文件是否仍存在
            switch (status) {
                case 0:
                case 40:
                    return fileExists(cacheBean.getFileName());
                case 41:
                case 50:
                    return fileExists(cacheBean.getPackageName());
                case 51:
                    return fileExists(cacheBean.getVersionName());
                case 30:
                case 31:
                    return fileExists(cacheBean.getVersionName());
                default:
                    return true;
            }
        }
        return false;
    }

    private synchronized void dealInstall() {
        TorbeNexLog.debug("CLOUD_OUC", "dealCloudRomInstall appSum is "
                + installMap.size());
        // The counters restart on each run. totalCount is the number of beans, so the end of the
        // run is reached when successes plus failures equal the map size.
        this.totalCount = installMap.size();
        this.successCount = 0;
        this.failCount = 0;
        setStopped(false);
        // Installers are made per group rather than per app, so apps that share a retry-count
        // value go to the same installer.
        HashMap<Integer, ArrayList<CloudRomAppDetail>> retryCountMap = groupByType(this.installMap);
        Iterator<Map.Entry<Integer, ArrayList<CloudRomAppDetail>>> iterator;
        iterator = retryCountMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, ArrayList<CloudRomAppDetail>> next = iterator.next();
            int retryCount = next.getKey();
            startInstallGroup(retryCountMap, retryCount);
        }
    }

    private void startInstallGroup(HashMap<Integer, ArrayList<CloudRomAppDetail>> retryCountMap, int retryCount) {
        // The concrete installer type depends on retryCount and comes from InstallerFactory. Its
        // listener is the only way progress reaches this class.
        BaseInstaller installer = InstallerFactory.createInstaller(retryCount,
            retryCountMap.get(retryCount), new BaseInstaller.Listener() {
                @Override public void onSuccess(CloudRomAppDetail appInfo) {
                    TorbeNexLog.debug("CLOUD_OUC", appInfo.getFileMd5() + " onSuccess"
                            + " status is " + appInfo.getPriority());
                    // After a stop, a late success is neither saved nor counted.
                    if (isStopped()) {
                        return;
                    }
                    saveInstallMap();
                    // Only status 71 counts as a success. Callbacks with any other status just
                    // save progress.
                    switch (appInfo.getPriority()) {
                        case 71:
                            ++successCount;
                            // When every app has succeeded, all beans still at 71 are moved to 61
                            // before the final save.
                            if (successCount == totalCount) {
                                updateStatus(71, 61);
                            }
                            // Example: with a total of 3, after one failure and two successes the
                            // third event closes the run. Because failCount is 1, the other
                            // installers are stopped and the failure path runs, even though the
                            // last event was a success.
                            if (successCount + failCount == totalCount) {
                                saveInstallMap();
                                if (failCount > 0) {
                                    setStopped(true);
                                    cancelAll();
                                    onInstallFailed();
                                } else {
                                    onInstallSuccess();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }

                @Override public void onStart(CloudRomAppDetail appInfo) {
                    TorbeNexLog.debug("CLOUD_OUC", appInfo.getFileMd5() + " onStart"
                            + " status is " + appInfo.getPriority());
                    saveInstallMap();
                }

                @Override public void onFailed(CloudRomAppDetail appInfo) {
                    // The failure is counted and saved before the stop check, so this callback
                    // always changes failCount. Only the event that brings the count to the total,
                    // and only if the run isn't already stopped, ends the run.
                    failCount++;
                    saveInstallMap();
                    if (successCount + failCount != totalCount) {
                        return;
                    }
                    if (isStopped()) {
                        return;
                    }
                    setStopped(true);
                    TorbeNexLog.debug("CLOUD_OUC", appInfo.getFileMd5() + " onFailed"
                            + " status is " + appInfo.getPriority());
                    saveInstallMap();
                    cancelAll();
                    onInstallFailed();
                }
            });
        // The installer is kept so that cancelAll can call stopWork on it.
        tasks.add(installer);
        installer.dispatchAll();
    }

    private HashMap<Integer, ArrayList<CloudRomAppDetail>> groupByType(HashMap<String, CloudRomAppDetail> installMap)
    {
        HashMap<Integer, ArrayList<CloudRomAppDetail>> retryCountMap = new HashMap<>();
        Iterator<Map.Entry<String, CloudRomAppDetail>> iterator = installMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, CloudRomAppDetail> entry = iterator.next();
            CloudRomAppDetail appInfo = entry.getValue();
            int retryCount = appInfo.getRetryCount();
            ArrayList<CloudRomAppDetail> infoList = retryCountMap.get(retryCount);
            if (infoList == null) {
                infoList = new ArrayList<>();
            }
            infoList.add(appInfo);
            retryCountMap.put(retryCount, infoList);
        }
        return retryCountMap;
    }

    public static synchronized HotInstaller getInstance() {
        if (instance == null) {
            instance = new HotInstaller();
        }
        return instance;
    }

    private String buildKey(String packageName, String version, String releaseNote) {
        return packageName + "_" + version + "_" + releaseNote;
    }

    /**
     * On failure, the cloud ROM directories and the files named in installMap are deleted and the
     * saved progress is cleared. The next run then starts from the database.
     */
    private synchronized void onInstallFailed() {
        TorbeNexLog.info("CLOUD_OUC", "cloud rom hotInstallFailed");
        CloudRomUtils.clearCloudRomDirs();
        CloudRomUtils.clearAllFile(installMap);
        HotaExtDataStore.getInstance().clear();
        this.listener.onError(0);
    }

    private synchronized void onInstallSuccess() {
        TorbeNexLog.info("CLOUD_OUC", "cloud rom hotInstallSuccess");
        HotaExtDataStore.getInstance().clear();
        this.listener.onFinished();
    }

    /**
     * This must be called before hotInstall, because both end paths call the listener with no null
     * check.
     */
    public synchronized void setListener(@NonNull HotInstallListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live map, not a copy, so callers see and can change the same beans the
     * installers update.
     */
    public synchronized HashMap<String, CloudRomAppDetail> getInstallMap() {
        return this.installMap;
    }

    /**
     * 云ROM扩展应用热安装
     */
    public void hotInstall() {
        TorbeNexLog.info("CLOUD_OUC", "hotInstall");
        SyncBgTaskExecutor.getInstance().execute(new Runnable() {
            @Override public void run() {
                // Runs on the executor thread, so the database read and any file checks stay off
                // the caller's thread.
                List<VersionCheckInfo> cloudRomUpdateAppList = CloudRomUtils.getCloudRomUpdateVersionInDb();
                if (cloudRomUpdateAppList.isEmpty()) {
                    TorbeNexLog.info("CLOUD_OUC", "hotInstall no cloud rom ext app");
                    onInstallSuccess();
                    return;
                }
                prepareInstall(cloudRomUpdateAppList);
                // This check runs after prepareInstall, so it sees cached statuses when the cache
                // was reused. A fresh list always starts at status 0 and passes.
                if (hasFailedStatus()) {
                    TorbeNexLog.info("CLOUD_OUC", "isFailStatusExist, fail");
                    onInstallFailed();
                    return;
                }
                setupStatusTransitions();
                dealInstall();
            }
        });
    }
}
