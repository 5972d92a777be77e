/*
 * Runs one batch download through the shared DownloadTaskManager, then checks every file against
 * its expected SHA-256. startDownload stores the item list, the callback and a fresh task id in
 * fields, so a later call replaces them for the earlier batch. The manager posts results to a
 * handler on the main looper, so callbacks run on the main thread. A successful end reports states
 * 60 and 90, then 100 or 110 after verification. A failed end logs a report for each device of the
 * task and reports 70.
 */
package app.update.download;

import app.ota.db.OtaDatabaseManager;
import app.update.report.UpdateLogReporter;
import app.update.accessory2.UpdateUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.accessory.provider.model.DeviceInfo2;
import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.download.taskmanager.DownloadTaskInfo;
import com.huawei.android.torbenex.download.taskmanager.DownloadTaskManager;
import com.huawei.android.torbenex.download.taskmanager.ExtDescInfo;
import com.huawei.android.torbenex.protocol.EncryptCalculator;
import com.huawei.android.torbenex.util.SequenceGenerator;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadTaskController {
    private Context context;
    private DownloadTaskManager downloadManager;
    private DownloadCallback callback;
    private Handler handler;
    private int taskId;
    private List<DownloadInfo> items;

    /**
     * Messages carry the task id in arg1. For what 1, arg2 is the end state and obj the
     * ExtDescInfo. For what 7, arg2 is the progress. Other codes are only logged.
     */
    public class DownloadHandler extends Handler {
        DownloadHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TorbeNexLog.info("A_OUC",
                    "DownloadHandler, msg.what: " + msg.what + " msg.arg1:" + msg.arg1 + " msg.arg2:" + msg.arg2);
            switch (msg.what) {
                case 1: // download finished
                    handleDownloadEnd(msg.arg1, msg.arg2, (ExtDescInfo) msg.obj);
                    return;
                case 7: // download progress
                    notifyProgress(msg.arg1, msg.arg2);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Pairs each item with a device of this task by URL and checks its hash, stopping at the first
     * failure. deviceInfos and deviceIds are parallel lists in the same order, so one index
     * removes the same device from both.
     */
    private boolean verifyFiles(List<DownloadInfo> items) {
        List<DeviceInfo2> deviceInfos = OtaDatabaseManager.getInstance().getFirmwareListByTaskId(context, taskId);
        List<String> deviceIds = new ArrayList<String>(32);
        for (DeviceInfo2 deviceInfo : deviceInfos) {
            deviceIds.add(deviceInfo.getDeviceName());
        }

        // A claimed device is removed, so each device pairs with at most one item. With devices A
        // and B both on URL u, the first item for u claims A and the second claims B.
        for (DownloadInfo item : items) {
            String versionId = "";
            for (DeviceInfo2 deviceInfo : deviceInfos) {
                if (item.getBackupUrl().equalsIgnoreCase(deviceInfo.getFwAuthResponse())) {
                    versionId = deviceInfo.getDeviceName();
                    break;
                }
            }
            TorbeNexLog.info("A_OUC", "versionId: " + versionId + " index:" + deviceIds.indexOf(versionId));
            // Fails when the matched name is not among the devices still unclaimed.
            if (deviceIds.indexOf(versionId) == -1) {
                return false;
            }

            //已验证的需要删除
            deviceInfos.remove(deviceIds.indexOf(versionId));
            deviceIds.remove(versionId);

            String shaInfo = item.getSha256();
            EncryptCalculator calculator = new EncryptCalculator();
            String fileSha = calculator.hashFile(item.getFilePath(), EncryptCalculator.EncryptMode.SHA256);

            TorbeNexLog.info("A_OUC", "local shaInfo: " + fileSha + " server shaInfo:" + shaInfo);
            // An empty hash counts as a mismatch.
            if (TextUtils.isEmpty(fileSha) || !fileSha.equalsIgnoreCase(shaInfo)) {
                TorbeNexLog.warn("A_OUC", "verify failed: " + item.getFileName());
                UpdateLogReporter.getInstance().insertReportRecord(7, versionId, false, fileSha, null);
                // Every device not yet claimed is also reported, as "unVerify".
                for (DeviceInfo2 deviceInfo : deviceInfos) {
                    UpdateLogReporter.getInstance()
                            .insertReportRecord(7, deviceInfo.getDeviceName(), false, "unVerify", null);
                }
                return false;
            }
        }
        return true;
    }

    private void notifyProgress(int id, int progress) {
        callback.onProgress(id, progress);
    }

    /**
     * State 0 means success and 1 means failure. Any other state gets no callback. The failure
     * path looks devices up by the message id, while verification uses the stored taskId.
     */
    private void handleDownloadEnd(int id, int state, ExtDescInfo info) {
        if (state == 0) {
            callback.onStateChanged(id, 60, info);
            verifyAndFinish(items);
        } else if (state == 1) {
            List<DeviceInfo2> deviceInfos = OtaDatabaseManager.getInstance().getFirmwareListByTaskId(context, id);
            for (DeviceInfo2 deviceInfo : deviceInfos) {
                UpdateLogReporter.getInstance()
                        .insertReportRecord(7, deviceInfo.getDeviceName(), false, "", info);
            }
            callback.onStateChanged(id, 70, info);
        }
    }

    private DownloadTaskInfo buildTaskInfo(DownloadInfo item) {
        DownloadTaskInfo downloadTaskInfo = new DownloadTaskInfo();
        downloadTaskInfo.setUrl(item.getBackupUrl());
        downloadTaskInfo.setDownloadPath(item.getFileName());
        downloadTaskInfo.setFileName(item.getFilePath());
        downloadTaskInfo.setTotalBytes(item.getFileSize());
        downloadTaskInfo.setNetworkType(item.getNetworkType());
        downloadTaskInfo.setAutoDownload(item.isAutoDownload());
        // For type "2", the beta flag and the extra info are set. Other types leave them at the
        // task's defaults.
        if (String.valueOf(2).equalsIgnoreCase(item.getType())) {
            downloadTaskInfo.setBetaReleased(true);
            downloadTaskInfo.setExtraInfo(item.getTargetPath());
        }

        TorbeNexLog.warn("A_OUC",
                "requestInit autoDownload is " + item.isAutoDownload() + " networkType is " + item.getNetworkType());
        return downloadTaskInfo;
    }

    /**
     * Runs only after every hash has matched. It changes permissions on both the fileName path and
     * the filePath file, with a different second flag for each.
     */
    private void cleanFiles(List<DownloadInfo> items) {
        for (DownloadInfo info : items) {
            TorbeNexLog.info("A_OUC", "fileName :" + info.getFilePath());
            UpdateUtils.setFilePermissions(new File(info.getFileName()), true, true, true);
            UpdateUtils.setFilePermissions(new File(info.getFilePath()), true, false, true);
        }
    }

    private void verifyAndFinish(List<DownloadInfo> items) {
        // State 90 is sent with null info, so callbacks must accept a null ExtDescInfo.
        callback.onStateChanged(taskId, 90, null);
        ExtDescInfo info = new ExtDescInfo();
        if (verifyFiles(items)) {
            cleanFiles(items);
            info.setDownloadEndReason("verify success");
            callback.onStateChanged(taskId, 100, info);
        } else {
            info.setDownloadEndReason("verify fail");
            callback.onStateChanged(taskId, 110, info);
        }
    }

    public DownloadTaskController() {
        // Binding the handler to the main looper makes every DownloadCallback call run on the main
        // thread, whatever thread startDownload was called from.
        this.handler = new DownloadHandler(Looper.getMainLooper());
        this.context = TorbeNexApplication.getInstance();
        this.downloadManager = DownloadTaskManager.getInstance();
    }

    /**
     * Takes the id returned by startDownload and passes it to the manager unchanged.
     */
    public void cancelTask(int id) {
        this.downloadManager.cancelTask(id);
    }

    public DownloadCallback getCallback() {
        return callback;
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * The returned id is the one that callbacks report and that cancelTask expects.
     */
    public int startDownload(@NonNull List<DownloadInfo> items, @NonNull DownloadCallback callback) {
        this.taskId = SequenceGenerator.nextSequence();
        this.callback = callback;
        this.items = items;

        ArrayList<DownloadTaskInfo> downloadTaskInfos = new ArrayList<DownloadTaskInfo>(32);
        for (DownloadInfo item : items) {
            downloadTaskInfos.add(buildTaskInfo(item));
        }
        this.downloadManager.requestDownload(this.taskId, this.handler, 20, downloadTaskInfos);

        return this.taskId;
    }
}
