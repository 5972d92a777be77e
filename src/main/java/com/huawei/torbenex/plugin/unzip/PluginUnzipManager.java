/*
 * Unpacks every downloaded plugin package of a task and reports a single result to the caller's
 * Handler. unzipPlugins walks the task's records from PluginTaskManager and extracts each zip into
 * its unzip directory. It then deletes the zip and records the extracted path with a per-plugin
 * status. The first plugin that fails stops the loop. A message of type 3 then carries the task
 * id, the result (0 for success, 1 for failure) and a text.
 */
package com.huawei.torbenex.plugin.unzip;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.ZipUtil;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.torbenex.plugin.common2.PluginUtils;
import com.huawei.torbenex.plugin.taskinfo.PluginTaskInfo;
import com.huawei.torbenex.plugin.taskinfo.PluginTaskManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 解压类
 */
public class PluginUnzipManager {
    private PluginUnzipManager() {

    }

    private static PluginUnzipManager instance;

    /**
     * Lazily creates one shared instance; the lock makes concurrent first callers get the same
     * object.
     */
    public static synchronized PluginUnzipManager getInstance() {
        if (instance == null) {
            instance = new PluginUnzipManager();
        }
        return instance;
    }

    /**
     * Packs the values into a pooled Message: what is the stage type, arg1 the status code (here
     * the task id), arg2 the sub status and obj the text.
     */
    private void sendMessage(@NonNull Handler handler, int type, int statusCode, int subStatusCode, Object object) {
        Message message = Message.obtain();
        message.what = type;
        message.arg1 = statusCode;
        message.arg2 = subStatusCode;
        message.obj = object;

        handler.sendMessage(message);
    }

    /**
     * Expects PluginTaskManager to already hold a task for this id.
     */
    public void unzipPlugins(int taskId, @NonNull Handler handler) {
        TorbeNexLog.info("Plugin_OUC", "unzip start, taskId: " + taskId);
        int unzipResult = 0;
        String unzipMsg = "unzip success";

        ConcurrentHashMap<Integer, ConcurrentHashMap<String, PluginTaskInfo>> taskMap = PluginTaskManager.getTaskMap();
        ConcurrentHashMap<String, PluginTaskInfo> pluginTaskMap = taskMap.get(taskId);
        // ConcurrentHashMap gives no defined iteration order, so when several plugins would fail,
        // which one is reported is not tied to the order of the input lists.
        for (Map.Entry<String, PluginTaskInfo> entry : pluginTaskMap.entrySet()) {
            PluginTaskInfo pluginTaskInfo = entry.getValue();
            String zipPath = pluginTaskInfo.getZipPath();
            if (TextUtils.isEmpty(zipPath) || !PluginUtils.isFileExists(zipPath)) {
                TorbeNexLog.info("Plugin_OUC", "package not exist");
                unzipResult = 1;
                unzipMsg = pluginTaskInfo.getPluginName() + " package not exist";
                PluginTaskManager.updateUnzipPath(taskId, entry.getKey(), "", 1);
                // Stops at the first failure; the remaining plugins keep their earlier status and
                // path, and the failure is still reported below.
                break;
            }

            String unZipFileName = ZipUtil.unzipFile(zipPath, ZipUtil.getUnzipDir(zipPath), false);

            // The zip is deleted whether or not extraction produced a file, so a failed plugin
            // needs a new download before it can be retried.
            OucFileUtils.deleteFileAndSubFolder(pluginTaskInfo.getZipPath(), true, null);
            if (TextUtils.isEmpty(unZipFileName)) {
                TorbeNexLog.info("Plugin_OUC", "unzip unZipFile is null or empty");
                unzipResult = 1;
                unzipMsg = pluginTaskInfo.getPluginName() + "unZipFile not exist";
                PluginTaskManager.updateUnzipPath(taskId, entry.getKey(), "", 1);
                break;
            }

            // The stored path is the unzip directory joined with the name ZipUtil returned, such
            // as <unzip dir>base.apk.
            String unZipPathWithFile = ZipUtil.getUnzipDir(pluginTaskInfo.getZipPath()) + unZipFileName;
            PluginTaskManager.updateUnzipPath(taskId, entry.getKey(), unZipPathWithFile, 0);
        }

        // Sent once after the loop, also with result 0 when the task has no plugins.
        sendMessage(handler, 3, taskId, unzipResult, unzipMsg);
    }
}
