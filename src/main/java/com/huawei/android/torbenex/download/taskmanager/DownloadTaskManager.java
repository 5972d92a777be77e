package com.huawei.android.torbenex.download.taskmanager;

import android.os.Handler;
import android.os.Message;

import com.huawei.android.torbenex.download.db.DownloadContract;
import com.huawei.android.torbenex.downloadcommon.DownloadUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download engine of tasks (firmware, plug-ins, cloud-ROM components): a task's files are fetched one after
 * the other on the engine's thread. The task's handler gets {@link #MSG_PROGRESS} (arg1 task id, arg2 percent of
 * all its files) and at the end {@link #MSG_END} (arg1 task id, arg2 {@link #END_SUCCESS} or {@link #END_FAILED},
 * obj an {@link ExtDescInfo} with the reason). A paused or cancelled task stops without an end message.
 */
public final class DownloadTaskManager {
    /**
     * The task has ended.
     */
    public static final int MSG_END = 1;

    /**
     * The task has gone on.
     */
    public static final int MSG_PROGRESS = 7;

    /**
     * The task's files are all fetched.
     */
    public static final int END_SUCCESS = 0;

    /**
     * A file could not be fetched.
     */
    public static final int END_FAILED = 1;

    private static final String TAG = "DownloadTaskManager";

    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private final Map<Integer, Integer> runningTypes = new ConcurrentHashMap<>();

    private DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts a task.
     *
     * @param taskId the task's id
     * @param handler the handler that learns its progress and end
     * @param type the kind of download (6 plug-ins, 20 firmware ...)
     * @param files the files
     */
    public void startDownload(int taskId, Handler handler, int type, List<DownloadTaskInfo> files) {
        runningTypes.put(taskId, type);
        worker.execute(() -> run(taskId, handler, files));
    }

    public void requestDownload(int taskId, Handler handler, int type, List<DownloadTaskInfo> files) {
        startDownload(taskId, handler, type, files);
    }

    public void startTasks(int taskId, Handler handler, int type, List<DownloadTaskInfo> files) {
        startDownload(taskId, handler, type, files);
    }

    /**
     * Stops a task; its files stay for a later start to go on with.
     *
     * @param taskId the task's id
     */
    public void cancelDownload(int taskId) {
        runningTypes.remove(taskId);
    }

    public void cancelTask(int taskId) {
        cancelDownload(taskId);
    }

    /**
     * Stops the tasks of a kind of download.
     *
     * @param type the kind
     */
    public void cancelTasks(int type) {
        runningTypes.values().removeIf(runningType -> runningType == type);
    }

    public void pauseTasks(int type) {
        cancelTasks(type);
    }

    private void run(int taskId, Handler handler, List<DownloadTaskInfo> files) {
        long total = 0L;
        for (DownloadTaskInfo file : files) {
            total += file.getTotalBytes();
        }
        long before = 0L;
        for (DownloadTaskInfo file : files) {
            long offset = before;
            long sum = total;
            int status = DownloadUtils.fetch(file.getUrl(), file.getTargetFile(), (done, size) -> {
                if (sum > 0) {
                    send(handler, MSG_PROGRESS, taskId, (int) Math.min(100L, (offset + done) * 100 / sum), null);
                }
                return runningTypes.containsKey(taskId);
            });
            if (status == DownloadContract.STATUS_PAUSED_BY_APP || !runningTypes.containsKey(taskId)) {
                TorbeNexLog.info(TAG, "task " + taskId + " stopped");
                return;
            }
            if (!DownloadContract.isSuccessStatus(status)) {
                end(taskId, handler, END_FAILED, "download failed: " + status);
                return;
            }
            before += file.getTargetFile().length();
        }
        end(taskId, handler, END_SUCCESS, "download success");
    }

    private void end(int taskId, Handler handler, int result, String reason) {
        runningTypes.remove(taskId);
        ExtDescInfo info = new ExtDescInfo();
        info.setDownloadEndReason(reason);
        TorbeNexLog.info(TAG, "task " + taskId + " ended: " + reason);
        send(handler, MSG_END, taskId, result, info);
    }

    private static void send(Handler handler, int what, int taskId, int value, Object obj) {
        Message message = handler.obtainMessage(what, taskId, value, obj);
        handler.sendMessage(message);
    }
}
