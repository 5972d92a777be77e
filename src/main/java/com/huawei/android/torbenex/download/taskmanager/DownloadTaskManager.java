package com.huawei.android.torbenex.download.taskmanager;

import android.os.Handler;
import android.os.Message;

import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads the files of a task one after the other on a thread of its own, and tells the task's handler:
 * what 7 with the progress (arg1 task, arg2 percent), what 1 at the end (arg1 task, arg2 0 when every file
 * came, 1 when one failed; obj an {@link ExtDescInfo}). A task that is cancelled or paused stops without an end.
 */
public class DownloadTaskManager {
    private static final String TAG = "DownloadTaskManager";

    private static final int WHAT_END = 1;

    private static final int WHAT_PROGRESS = 7;

    private static final int END_SUCCESS = 0;

    private static final int END_FAILED = 1;

    private static final int TIMEOUT_MILLIS = 30000;

    private static final DownloadTaskManager INSTANCE = new DownloadTaskManager();

    private final Map<Integer, Task> tasks = new ConcurrentHashMap<>();

    private DownloadTaskManager() {
    }

    public static DownloadTaskManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts downloading the files of a task.
     *
     * @param taskId the task
     * @param handler where progress and the end go
     * @param downloadType the kind of download (6 for plug-ins)
     * @param files the files
     */
    public void startTasks(int taskId, Handler handler, int downloadType, List<DownloadTaskInfo> files) {
        Task task = new Task(taskId, handler, downloadType, files);
        tasks.put(taskId, task);
        new Thread(task, "Download-" + taskId).start();
    }

    /**
     * Starts downloading the files of a task; the same as {@link #startTasks}.
     *
     * @param taskId the task
     * @param handler where progress and the end go
     * @param downloadType the kind of download (20 for accessories)
     * @param files the files
     */
    public void requestDownload(int taskId, Handler handler, int downloadType, List<DownloadTaskInfo> files) {
        startTasks(taskId, handler, downloadType, files);
    }

    /**
     * Stops the downloads of a task; the same as {@link #cancelTasks}.
     *
     * @param taskId the task
     */
    public void cancelTask(int taskId) {
        cancelTasks(taskId);
    }

    /**
     * Stops the downloads of a task.
     *
     * @param taskId the task
     */
    public void cancelTasks(int taskId) {
        Task task = tasks.get(taskId);
        if (task != null) {
            task.stopReason = "download canceled";
        }
    }

    /**
     * Stops every download of a kind.
     *
     * @param downloadType the kind of download
     */
    public void pauseTasks(int downloadType) {
        for (Task task : tasks.values()) {
            if (task.downloadType == downloadType) {
                task.stopReason = "download paused";
            }
        }
    }

    private final class Task implements Runnable {
        private final int taskId;

        private final Handler handler;

        private final int downloadType;

        private final List<DownloadTaskInfo> files;

        private volatile String stopReason;

        private long totalBytes;

        private long doneBytes;

        private int lastPercent = -1;

        Task(int taskId, Handler handler, int downloadType, List<DownloadTaskInfo> files) {
            this.taskId = taskId;
            this.handler = handler;
            this.downloadType = downloadType;
            this.files = files;
        }

        @Override
        public void run() {
            for (DownloadTaskInfo file : files) {
                totalBytes += Math.max(file.getTotalBytes(), 0L);
            }
            int result = END_SUCCESS;
            String reason = "download success";
            for (DownloadTaskInfo file : files) {
                try {
                    download(file);
                } catch (IOException e) {
                    TorbeNexLog.error(TAG, "download failed: " + e.getClass().getSimpleName());
                    result = END_FAILED;
                    reason = "download failed: " + e.getMessage();
                    break;
                }
                if (stopReason != null) {
                    TorbeNexLog.info(TAG, "task " + taskId + ": " + stopReason);
                    tasks.remove(taskId);
                    return;
                }
            }
            tasks.remove(taskId);
            ExtDescInfo info = new ExtDescInfo();
            info.setDownloadEndReason(reason);
            handler.sendMessage(handler.obtainMessage(WHAT_END, taskId, result, info));
        }

        private void download(DownloadTaskInfo file) throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(file.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            InputStream input = null;
            OutputStream output = null;
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                File target = new File(file.getFileName());
                File parent = target.getParentFile();
                if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                    throw new IOException("no folder for the file");
                }
                input = connection.getInputStream();
                output = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                for (int n = input.read(buffer); n != -1 && stopReason == null; n = input.read(buffer)) {
                    output.write(buffer, 0, n);
                    doneBytes += n;
                    reportProgress();
                }
            } finally {
                StreamUtils.closeStream(input, "download input");
                StreamUtils.closeStream(output, "download output");
                connection.disconnect();
            }
        }

        private void reportProgress() {
            int percent = totalBytes <= 0 ? 0 : (int) Math.min(100L, doneBytes * 100L / totalBytes);
            if (percent != lastPercent) {
                lastPercent = percent;
                handler.sendMessage(handler.obtainMessage(WHAT_PROGRESS, taskId, percent));
            }
        }
    }
}
