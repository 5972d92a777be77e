/*
 * Turns the plugin tasks registered for one download type into download tasks and drives them
 * through the shared DownloadTaskManager. startDownloads reads the per-type task map from
 * PluginTaskManager, converts each PluginTaskInfo with buildTaskInfo and starts the batch with the
 * caller's Handler; pauseAll and cancelByType forward straight to the task manager. One lazily
 * created instance serves all callers.
 */
package com.huawei.torbenex.plugin.download;

import android.os.Handler;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.download.taskmanager.DownloadTaskInfo;
import com.huawei.android.torbenex.download.taskmanager.DownloadTaskManager;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.torbenex.plugin.taskinfo.PluginTaskInfo;
import com.huawei.torbenex.plugin.taskinfo.PluginTaskManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginDownloadManager {
    private static PluginDownloadManager instance;

    private DownloadTaskManager taskManager;

    private PluginDownloadManager() {
        taskManager = DownloadTaskManager.getInstance();
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized PluginDownloadManager getInstance() {
        if (instance == null) {
            instance = new PluginDownloadManager();
        }
        return instance;
    }

    /**
     * Copies URL, base directory, zip path as file name, package size as total bytes, update mode
     * as network type and the auto-update setting; nothing is validated, so a null URL passes
     * straight through.
     */
    private DownloadTaskInfo buildTaskInfo(PluginTaskInfo pluginInfo) {
        DownloadTaskInfo taskInfo = new DownloadTaskInfo();
        taskInfo.setUrl(pluginInfo.getPackageUrl());
        taskInfo.setDownloadPath(pluginInfo.getBaseDir());
        taskInfo.setFileName(pluginInfo.getZipPath());
        taskInfo.setTotalBytes(pluginInfo.getPkgSize());
        taskInfo.setNetworkType(pluginInfo.getUpdateMode());
        TorbeNexLog.info("Plugin_OUC", "requestInit autoDownload is " + pluginInfo.isAutoUpdate()
                + " networkType is " + pluginInfo.getUpdateMode() + " fileName is " + pluginInfo.getZipPath());
        taskInfo.setAutoDownload(pluginInfo.isAutoUpdate());
        return taskInfo;
    }

    /**
     * 暂停下载任务队列中的所有任务
     */
    public void pauseAll() {
        // Passes the same fixed value 6 that startDownloads gives startTasks.
        taskManager.pauseTasks(6);
    }

    /**
     * 根据下载类型移除任务
     *
     * @param type 下载类型
     */
    public void cancelByType(int type) {
        taskManager.cancelTasks(type);
    }

    /**
     * 启动任务队列中的所有下载任务
     */
    public void startDownloads(@NonNull int type, @NonNull Handler handler) {
        // The outer map is looked up by the boxed type and its value cast to ConcurrentHashMap; a
        // type with no entry ends here without touching the task manager.
        ConcurrentHashMap taskMap = (ConcurrentHashMap) PluginTaskManager.getTaskMap().get(type);
        if (taskMap == null) {
            TorbeNexLog.info("Plugin_OUC", "pluginInfoMap is null");
            return;
        }

        ArrayList<DownloadTaskInfo> aList = new ArrayList<>();
        Iterator iter = taskMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            PluginTaskInfo pluginInfo = (PluginTaskInfo) entry.getValue();
            if (pluginInfo == null) {
                TorbeNexLog.info("Plugin_OUC", "start pluginInfo is null");
                continue;
            }
            DownloadTaskInfo taskInfo = buildTaskInfo(pluginInfo);
            aList.add(taskInfo);
        }
        // The batch is started even when empty; for example a map of three entries yields three
        // DownloadTaskInfo objects in the map's iteration order.
        taskManager.startTasks(type, handler, 6, aList);
    }

}
