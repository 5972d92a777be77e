/*
 * Serves remote install, uninstall and cancel calls for plugins and passes each task's outcome
 * back to the caller's callback. Install and uninstall each take a new id from the sequence
 * generator and store the caller's callback under it in a shared table. They then start the work
 * with a status listener that calls back into notifyProgress and notifyStatus. A status that
 * PluginUtils.isNotPositive accepts ends a task: its callback is dropped, and once the table is
 * empty the plugin-task-running flag is cleared again. Every entry point first requires
 * PluginUtils.isPluginCallSupported and throws UnsupportedOperationException otherwise.
 */
package com.huawei.torbenex.plugin;

import android.content.Context;
import android.os.RemoteException;

import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.android.torbenex.util.SequenceGenerator;
import com.huawei.torbenex.plugin.check.model.Response;
import com.huawei.torbenex.plugin.download.PluginDownloadManager;
import com.huawei.torbenex.plugin.installer.PluginInstaller;
import com.huawei.torbenex.plugin.common.PluginReport;
import com.huawei.torbenex.plugin.taskinfo.PluginTaskManager;
import com.huawei.torbenex.plugin.update.PluginStatusListener;
import com.huawei.torbenex.plugin.update.PluginUpdateManager;
import com.huawei.torbenex.plugin.common2.PluginUtils;

import java.util.Hashtable;

/**
 * Binder entry for plugin install and uninstall requests; forwards progress and status
 * to the callback registered for each task.
 */
public class PluginUpdater extends IUpdater.Stub {
    private static final String TAG = "Plugin_OUC";

    private Context context;
    /**
     * Maps each task id to the caller's callback. Hashtable synchronizes each single get, put and
     * remove.
     */
    private Hashtable<Integer, IUpdaterCallback> callbacks;

    public PluginUpdater(Context context) {
        this.context = context;
        callbacks = new Hashtable<>();
    }

    @Override
    public void cancel(int taskId) {
        if (!PluginUtils.isPluginCallSupported(context)) {
            throw new UnsupportedOperationException("unsupported call");
        }

        TorbeNexLog.info(TAG, "cancel install success, taskId :" + taskId);
        PluginReport.reportCancelTask(taskId);
        PluginReport.reportCancel(taskId);

        // Stops this task's download before its stored task info is cleared.
        PluginDownloadManager.getInstance().cancelByType(taskId);
        PluginTaskManager.clearByTaskId(taskId);
    }

    @Override
    public void cancelAll() {
        if (!PluginUtils.isPluginCallSupported(context)) {
            throw new UnsupportedOperationException("unsupported call");
        }
        TorbeNexLog.info(TAG, "cancel all install task success");

        // Pauses all downloads instead of cancelling them per id, then clears every stored task
        // info.
        PluginDownloadManager.getInstance().pauseAll();
        PluginReport.reportCancelAllTasks();

        PluginTaskManager.clearAll();
    }

    @Override
    public int install(final OucPluginInfo info, IUpdaterCallback callback) {
        TorbeNexLog.info(TAG, "plugin install");
        if (!PluginUtils.isPluginCallSupported(context) || callback == null
                || !PluginUtils.isPluginInfoValid(info)) {
            throw new UnsupportedOperationException("unsupported call");
        }

        // Raises the running flag before any work starts. notifyStatus lowers it again once the
        // last registered callback has been removed.
        PluginUtils.setPluginTaskRunning(context, false, true);
        final int taskId = SequenceGenerator.nextSequence();
        // The callback must be stored before checkUpdate runs, or a status raised during that call
        // would find no callback in notifyStatus and be dropped.
        callbacks.put(taskId, callback);
        TorbeNexLog.info(TAG, "install taskId : " + taskId + " package : " + info.getPackageName());
        // Task info lives until a final status or a cancel clears it.
        PluginTaskManager.initTaskInfo(taskId, info);
        try {
            PluginUpdateManager pluginUpdateManager = new PluginUpdateManager();
            pluginUpdateManager.checkUpdate(taskId, new PluginStatusListener() {
                @Override
                public void onStageEnd(int taskId, int percent) {
                    notifyProgress(taskId, percent);
                }

                @Override
                public void onStatusChanged(int taskId, int status, Response response, String message) {
                    // On a final status, the result is reported and the task info cleared before
                    // the caller is told.
                    if (PluginUtils.isNotPositive(status)) {
                        PluginReport.reportPluginInstall(info, taskId, status, response, message);
                        PluginReport.reportInstall(taskId, status, message);
                        PluginTaskManager.clearByTaskId(taskId);
                    }
                    notifyStatus(taskId, status, message);
                }
            }, info);
        } catch (Exception e) {
            TorbeNexLog.error(TAG, "install exception");
            // An exception while starting the check still sends a status of -1 for this id, so the
            // caller gets a result for the id it is handed.
            notifyStatus(taskId, -1, "install exception");
        }
        // The id is returned even when starting failed; results reach the caller only through the
        // callback.
        return taskId;
    }

    @Override
    public int unInstall(final OucPluginInfo info, IUpdaterCallback callback) {
        TorbeNexLog.info(TAG, "plugin uninstall");
        if (!PluginUtils.isPluginCallSupported(context) || callback == null
                || info == null) {
            throw new UnsupportedOperationException("unsupported call");
        }
        // Same flag, id and callback handling as install, but no task info is created for an
        // uninstall.
        PluginUtils.setPluginTaskRunning(context, false, true);
        final int taskId = SequenceGenerator.nextSequence();
        callbacks.put(taskId, callback);
        TorbeNexLog.info(TAG, "uninstall taskId : " + taskId + " package : " + info.getPackageName());
        try {
            PluginInstaller pluginInstaller = PluginInstaller.getInstance();
            pluginInstaller.uninstall(taskId, new PluginStatusListener() {
                // Uninstall reports no progress, so stage ends are ignored.
                @Override
                public void onStageEnd(int taskId, int percent) {
                }

                @Override
                public void onStatusChanged(int taskId, int status, Response response, String message) {
                    if (PluginUtils.isNotPositive(status)) {
                        PluginReport.reportPluginUninstall(info, taskId, status, message);
                    }
                    notifyStatus(taskId, status, message);
                }
            }, info);
        } catch (Exception e) {
            TorbeNexLog.error(TAG, "uninstall exception");
            notifyStatus(taskId, -1, "unInstall exception");
        }

        return taskId;
    }

    private void notifyProgress(int taskId, int percent) {
        TorbeNexLog.info(TAG, "onProgress taskId : " + taskId + " percent : " + percent);

        // A missing callback means the task already ended or was never registered, and the
        // progress is dropped.
        IUpdaterCallback callback = callbacks.get(taskId);
        if (callback == null) {
            TorbeNexLog.info(TAG, "onProgress callback is null");
            return;
        }
        // A RemoteException, for example when the calling process has died, is only logged, so the
        // listener keeps running.
        try {
            callback.onProgress(taskId, percent);
        } catch (RemoteException e) {
            TorbeNexLog.error(TAG, "onProgress RemoteException " + e.getMessage());
        }
    }

    private void notifyStatus(int taskId, int status, String message) {
        // The message is masked only for the log. The callback receives it unchanged.
        TorbeNexLog.info(TAG, "onStatus taskId : " + taskId + " status : " + status +
                " message : " + TorbeNexLog.stripAddresses(TorbeNexLog.maskUrls(message)));
        IUpdaterCallback callback = callbacks.get(taskId);
        if (callback == null) {
            TorbeNexLog.info(TAG, "onStatus callback is null");
            return;
        }
        // A final status removes the callback before it is invoked, so the callback is dropped
        // even if that remote call throws.
        if (PluginUtils.isNotPositive(status)) {
            callbacks.remove(taskId);
        }
        try {
            callback.onStatus(taskId, status, message);
        } catch (RemoteException e) {
            TorbeNexLog.error(TAG, "onStatus RemoteException " + e.getMessage());
        }

        // Once no task holds a callback, the running flag set in install and unInstall is cleared.
        if (callbacks.isEmpty()) {
            PluginUtils.setPluginTaskRunning(context, false, false);
        }
    }
}
