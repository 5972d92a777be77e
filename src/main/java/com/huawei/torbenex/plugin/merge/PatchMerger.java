/*
 * Merges downloaded plugin updates for one priority group and reports the outcome through a
 * Handler. Each task whose unpacked file is a vcdiff patch is applied to the currently installed
 * split APK to build a new APK beside the task's zip; any other unpacked file is used as it is.
 * Tasks run in map iteration order, and the first failure stops the group. The task map shared
 * through PluginTaskManager is updated in place and then stored again.
 */
package com.huawei.torbenex.plugin.merge;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.install.AppPatch;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.ZipUtil;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.torbenex.plugin.taskinfo.PluginTaskInfo;
import com.huawei.torbenex.plugin.taskinfo.PluginTaskManager;
import com.huawei.libcore.io.ExternalStorageFile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PatchMerger {
    private static final int NO_ERROR = 0;

    private static PatchMerger instance = null;

    private PatchMerger() {
    }

    /**
     * Creates the single instance lazily; synchronized so that concurrent first calls still create
     * only one.
     */
    public static synchronized PatchMerger getInstance() {
        if (instance == null) {
            instance = new PatchMerger();
        }

        return instance;
    }

    /**
     * Finds the split's installed path by matching its index in splitNames against the same index
     * in splitSourceDirs. Returns "" when the package is not found, has no splits, or has no split
     * with that name.
     */
    private String findSplitSourcePath(String packName, String splitName) {
        Context context = AdapterManager.getAdapter().getContext();
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(packName, 0);
            String[] splitNames = appInfo.splitNames;
            // 应用未安装任何split时splitNames为null
            if (splitNames == null) {
                return "";
            }
            for (int i = 0; i < splitNames.length; i++) {
                if (splitNames[i].equals(splitName)) {
                    return appInfo.splitSourceDirs[i];
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            TorbeNexLog.error("Plugin_OUC", "getOldAppPath Exception" + e.getMessage());
        }
        return "";
    }

    /**
     * Rebuilds the split APK from a diff; returns false without merging unless the task's install
     * path is the one the package manager reports for this split, both files exist, and the old
     * file has an apk extension.
     */
    private boolean applyDiff(PluginTaskInfo taskInfo) {
        TorbeNexLog.info("Plugin_OUC", "handleDiff");
        String oldAppPath = taskInfo.getInstallPath();
        String packName = taskInfo.getPackageName();
        String splitName = taskInfo.getPluginName();
        String verifyPath = findSplitSourcePath(packName, splitName);

        String diffFile = taskInfo.getUnzipPath();
        TorbeNexLog.info("Plugin_OUC", "handleDiff oldAppPath is " + oldAppPath + "; diffFile is " + diffFile);

        // An empty verifyPath never equals a non-empty oldAppPath, so an uninstalled or missing
        // split fails here.
        if (TextUtils.isEmpty(oldAppPath) || !oldAppPath.equalsIgnoreCase(verifyPath)
                || !(new ExternalStorageFile(oldAppPath)).exists() || !(new ExternalStorageFile(diffFile)).exists()) {
            TorbeNexLog.info("Plugin_OUC", "handleDiff old app or diff file is not exit");
            return false;
        }

        String appType = ZipUtil.getFileExtension(oldAppPath);
        if (!"apk".equalsIgnoreCase(appType)) {
            TorbeNexLog.info("Plugin_OUC", "handleDiff old app is not apk");
            return false;
        }

        // The output name is the plugin name plus the old file's extension, joined directly to the
        // zip's parent path with no separator added here.
        String dstPath = ZipUtil.getParentPath(taskInfo.getZipPath()) + taskInfo.getPluginName() + "." + appType;
        int result = AppPatch.getInstance().mergeDiffPatch(oldAppPath, dstPath, diffFile);
        TorbeNexLog.debug("Plugin_OUC",
            "handleDiff " + taskInfo.getPluginName() + "; appType is " + appType + "; dstPath is " + dstPath
                + "; result is " + result);
        // Only a merge result of 0 counts as success. The file is synced to storage before its
        // permissions are set; 420 decimal is octal 0644.
        if (result == NO_ERROR) {
            OucFileUtils.syncToStorage(dstPath);
            String realPath = new ExternalStorageFile(dstPath).getPath();
            ZipUtil.setFilePermissions(realPath, 420);
            return true;
        }
        return false;
    }

    /**
     * The unpacked file's extension picks the path: vcdiff sets status 8 on success or -9 on
     * failure, and any other extension returns true unchanged.
     */
    private boolean mergeTask(PluginTaskInfo taskInfo) {
        String appType = ZipUtil.getFileExtension(taskInfo.getUnzipPath());
        TorbeNexLog.debug("Plugin_OUC", "mergeDiffPatch suffix is " + appType);
        boolean result = true;
        if ("vcdiff".equalsIgnoreCase(appType)) {
            result = applyDiff(taskInfo);
            if (result) {
                taskInfo.setStatus(8);
                taskInfo.setApkChecksum(
                    ZipUtil.getParentPath(taskInfo.getZipPath()) + taskInfo.getPluginName() + ".apk");
            } else {
                taskInfo.setStatus(-9);
            }
            // The diff is deleted whether or not the merge succeeded.
            OucFileUtils.deleteFileAndSubFolder(taskInfo.getUnzipPath(), true, null);
        } else {
            taskInfo.setApkChecksum(taskInfo.getUnzipPath());
        }
        return result;
    }

    private void sendResult(@NonNull Handler handler, int what, int arg1, int arg2, Object obj) {
        // Message.obtain takes a message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public void mergePluginGroup(int group, Handler handler) {
        ConcurrentHashMap<String, PluginTaskInfo> serialTaskMap = PluginTaskManager.getTaskMap().get(group);
        if (serialTaskMap == null) {
            return;
        }

        boolean result = true;
        String msg = "merge success";
        for (Map.Entry<String, PluginTaskInfo> serialTaskMapEntry : serialTaskMap.entrySet()) {
            PluginTaskInfo task = serialTaskMapEntry.getValue();
            result = mergeTask(task);
            // Stores the task back under its plugin name, which is assumed to be its map key.
            serialTaskMap.put(task.getPluginName(), task);
            // 该group中有一个任务合并失败，不再合并同优先级其他任务
            if (!result) {
                msg = task.getPluginName() + " merge fail";
                break;
            }
        }
        PluginTaskManager.getTaskMap().put(group, serialTaskMap);

        // arg2 is 0 on success and 1 on failure. An empty group reports success with "merge
        // success".
        sendResult(handler, 4, group, result ? 0 : 1, msg);
    }
}
