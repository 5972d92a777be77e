/*
 * Keeps a process-wide registry of update tasks in memory, as an outer map from task id to an
 * inner map from plugin name to PluginTaskInfo. initTaskInfo has to run first for a task.
 * saveTaskInfo, updateTaskTime, updateStatus and updateUnzipPath return without effect when the
 * task id has no inner map. The update stages then read the same PluginTaskInfo objects through
 * getTaskMap and change them in place. clearAll and clearByTaskId also delete files through
 * PluginUtils, while clearTaskMap and removeTaskMap only drop map entries.
 */
package com.huawei.torbenex.plugin.taskinfo;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.TimeUtil;
import com.huawei.hms.dupdateengine.device.DeviceUtils;
import com.huawei.torbenex.plugin.OucPluginInfo;
import com.huawei.torbenex.plugin.check.model.entity.PluginDetailInfo;
import com.huawei.torbenex.plugin.common2.PluginUtils;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 插件更新任务管理类
 */
public class PluginTaskManager {
    /**
     * Static, so every caller shares one registry for the life of the process; ConcurrentHashMap
     * lets the handler thread and background stage threads look up and replace task entries at the
     * same time.
     */
    private static ConcurrentHashMap<Integer, ConcurrentHashMap<String, PluginTaskInfo>> taskMap
            = new ConcurrentHashMap<Integer, ConcurrentHashMap<String, PluginTaskInfo>>();

    /**
     * 清空所有
     * 1.将更新任务都清空
     * 2.清理插件目录
     */
    public static void clearAll() {
        // Forgets every task in memory and then removes the plugin directory on disk as well.
        clearTaskMap();
        PluginUtils.cleanPluginDirectory();
    }

    /**
     * 将更新任务都清空
     */
    public static void clearTaskMap() {
        if (taskMap != null) {
            taskMap.clear();
        }
    }

    /**
     * 清除指定更新任务
     * 1.将任务清除
     * 2.删除该任务的插件包
     * @param taskId 更新任务id
     */
    public static void clearByTaskId(int taskId) {
        // Drops the task's records and then deletes that task's downloaded package files.
        removeTaskMap(taskId);
        PluginUtils.deletePluginPackage(taskId);
    }

    /**
     * 清除特定更新任务
     * @param taskId 更新任务id
     */
    public static void removeTaskMap(int taskId) {
        if (taskMap != null) {
            // Removing an id that is not present leaves the map unchanged.
            taskMap.remove(taskId);
        }
    }

    /**
     * 获取所有任务列表
     * @return 所有任务列表
     */
    public static ConcurrentHashMap<Integer, ConcurrentHashMap<String, PluginTaskInfo>> getTaskMap() {
        // Returns the live registry rather than a copy, so changes made by the caller act on the
        // shared state directly.
        return taskMap;
    }

    /**
     * Copies server version data into the task's existing records, matched by plugin name. Server
     * entries whose name the task does not know are skipped, and plugins the server leaves out
     * keep their earlier values. Nothing happens if initTaskInfo has not created the task or if
     * the list is null or empty.
     */
    public static void saveTaskInfo(int taskId, List<PluginDetailInfo> pluginDetailInfoArrayList) {
        ConcurrentHashMap<String, PluginTaskInfo> pluginMaps = taskMap.get(taskId);
        if (pluginMaps == null) {
             TorbeNexLog.info("CLOUD_OUC", "saveTaskInfo appMaps is null");
            return;
        }

        if (pluginDetailInfoArrayList == null || pluginDetailInfoArrayList.isEmpty()) {
            return;
        }

        for (PluginDetailInfo pluginDetailInfo : pluginDetailInfoArrayList) {
            String name = pluginDetailInfo.getPluginName();
            if (pluginMaps.get(name) == null) {
                continue;
            }
            PluginTaskInfo pluginTaskInfo = pluginMaps.get(name);
            pluginTaskInfo.setUpdateTime(TimeUtil.getTimeString());
            pluginTaskInfo.setPluginVersionCode(pluginDetailInfo.getPluginVersionCode());
            pluginTaskInfo.setChangeLogUrl(pluginDetailInfo.getResChangeLogUrl());
            pluginTaskInfo.setChangeLogChecksum(pluginDetailInfo.getResChangeLogChecksum());
            pluginTaskInfo.setForcedUpdate(pluginDetailInfo.getForcedUpdate());
            pluginTaskInfo.setResChecksum(pluginDetailInfo.getResResourceFileChecksum());
            pluginTaskInfo.setResFileSize(pluginDetailInfo.getResFileSize());
            pluginTaskInfo.setResFileUrl(pluginDetailInfo.getResourceFileUrl());
            pluginTaskInfo.setPluginPackageType(pluginDetailInfo.getPluginPackageType());
            pluginTaskInfo.setPluginApkChecksum(pluginDetailInfo.getPluginApkChecksum());
            pluginTaskInfo.setPkgSize(pluginDetailInfo.getPluginPkgSize());
            pluginTaskInfo.setPkgChecksum(pluginDetailInfo.getResPluginPkgChecksum());
            pluginTaskInfo.setPackageUrl(pluginDetailInfo.getPluginPackageUrl());
            // For task 12 and plugin "nav" this gives <pluginDir>12/nav/PluginPackage.zip, the
            // path the unzip stage later checks for and extracts.
            pluginTaskInfo.setZipPath(
                    PluginUtils.getPluginDir() + taskId + File.separator + name + File.separator
                            + "PluginPackage.zip");
            pluginTaskInfo.setBaseDir(PluginUtils.getPluginDir());
            // Puts back the same object the map already holds under this name; the setters above
            // have already changed it in place.
            pluginMaps.put(name, pluginTaskInfo);
        }
    }

    /**
     * 更新时间
     * @param taskId 更新任务id
     * @param updateTime 时间
     */
    public static void updateTaskTime(int taskId, String updateTime) {
        // Writes one time string into every plugin of the task; an unknown task id is ignored.
        ConcurrentHashMap<String, PluginTaskInfo> pluginTaskMap = taskMap.get(taskId);
        if (pluginTaskMap == null) {
            return;
        }

        for (Map.Entry<String, PluginTaskInfo> entry : pluginTaskMap.entrySet()) {
            PluginTaskInfo pluginTaskInfo = entry.getValue();
            pluginTaskInfo.setUpdateTime(updateTime);
        }
        taskMap.put(taskId, pluginTaskMap);
    }


    /**
     * 存储任务列表
     * @param taskId 更新任务id
     * @param pluginInfo 进桩信息
     */
    public static void initTaskInfo(int taskId, @NonNull OucPluginInfo pluginInfo) {
        // Names, version codes and install paths are parallel lists read at the same index. If any
        // list is null or their sizes differ, no task is stored, so every later call for this id
        // does nothing; for example, names [a, b] with paths [p] stores nothing.
        List<String> pluginNames = pluginInfo.getPluginNames();
        List<String> pluginVersionCodes = pluginInfo.getPluginVersionCodes();
        List<String> pluginInstallPaths = pluginInfo.getPluginInstallPaths();
        if (pluginNames == null || pluginVersionCodes == null || pluginInstallPaths == null
                || pluginNames.size() != pluginVersionCodes.size() || pluginVersionCodes.size() != pluginInstallPaths.size()) {
            TorbeNexLog.info("CLOUD_OUC", "taskInfoInit pluginInfo is error");
            return;
        }

        ConcurrentHashMap<String, PluginTaskInfo> pluginTaskMap = new ConcurrentHashMap<String, PluginTaskInfo>();

        int size = pluginNames.size();
        for (int i = 0; i < size; i++) {
            // Empty names are skipped, so the task can hold fewer records than the lists have
            // entries.
            if (TextUtils.isEmpty(pluginNames.get(i))){
                continue;
            }
            PluginTaskInfo info = new PluginTaskInfo();
            info.setTaskId(taskId);
            info.setPackageName(pluginInfo.getPackageName());
            info.setPluginSdk(pluginInfo.getPluginSdk());
            info.setInstallFlag(pluginInfo.getInstallFlag());
            info.setAutoUpdate(pluginInfo.getTriggerMode() == 3
                    || pluginInfo.getTriggerMode() == 4);
            TorbeNexLog.info("CLOUD_OUC", "taskInfoInit installFlag: " + pluginInfo.getInstallFlag() + " triggerMode: " + pluginInfo.getTriggerMode());
            info.setInstallPath(pluginInstallPaths.get(i));
            info.setPluginVersion(pluginVersionCodes.get(i));
            info.setPluginName(pluginNames.get(i));
            // Trigger mode 2 gives 1, trigger mode 3 gives 3, and trigger mode 4 gives 3, except
            // on a car device where the next check turns it into 1.
            int updateMode = pluginInfo.getTriggerMode() == 2 ? 1 : 3;
            if (DeviceUtils.isCar() && pluginInfo.getTriggerMode() == 4) {
                updateMode = 1;
            }
            info.setUpdateMode(updateMode);

            // A name repeated in the list overwrites the record from the earlier index.
            pluginTaskMap.put(info.getPluginName(), info);
        }

        // Replaces any inner map already stored under this task id, so calling it again discards
        // that task's earlier progress.
        taskMap.put(taskId, pluginTaskMap);
    }

    /**
     * Applies one status code and message to every plugin of the task; an unknown task id is
     * ignored.
     */
    public static void updateStatus(int taskId, int status, String statusMessage) {
        ConcurrentHashMap<String, PluginTaskInfo> pluginTaskMap = taskMap.get(taskId);
        if (pluginTaskMap == null) {
            return;
        }

        for (Map.Entry<String, PluginTaskInfo> entry : pluginTaskMap.entrySet()) {
            PluginTaskInfo pluginTaskInfo = entry.getValue();
            pluginTaskInfo.setStatusMessage(statusMessage);
            pluginTaskInfo.setStatus(status);
        }
        taskMap.put(taskId, pluginTaskMap);
    }

    /**
     * Updates a single plugin's extracted path and status; an unknown task or plugin name is
     * ignored.
     */
    public static void updateUnzipPath(int taskId, String pluginName, String unzipPath, int status) {
        ConcurrentHashMap<String, PluginTaskInfo> pluginTaskMap = taskMap.get(taskId);
        if (pluginTaskMap == null) {
            return;
        }
        PluginTaskInfo pluginTaskInfo = pluginTaskMap.get(pluginName);
        if (pluginTaskInfo == null) {
            return;
        }
        pluginTaskInfo.setUnzipPath(unzipPath);
        pluginTaskInfo.setStatus(status);
        pluginTaskMap.put(pluginName, pluginTaskInfo);
    }
}
