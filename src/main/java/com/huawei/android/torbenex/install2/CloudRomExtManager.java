/*
 * Drives each cloud ROM extension task through a sequence of steps (check, download, verify and
 * install), keeping every task in ExtInstallCache under its task id. doTask asks the task's
 * ExtMode for the action that follows the stored current action, records it, runs it and notifies
 * the task's callback; OVER ends the chain. Download progress and completion, and the verify and
 * install results posted by sendMessage, arrive on one HandlerThread. There MessageHandler routes
 * them to handle methods that save the new status and call doTask again. The check step re-enters
 * through its own result lambda instead of the handler.
 */
package com.huawei.android.torbenex.install2;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.check.utils.CheckConstants;
import com.huawei.android.torbenex.checkrunner.CheckController;
import com.huawei.android.torbenex.checkstrategy.CheckStrategyFactory;
import com.huawei.android.torbenex.checkstrategy.CloudRomStrategy;
import com.huawei.android.torbenex.save.SaveRequest;
import com.huawei.android.torbenex.cloudrom.bean.CloudRomExtInfo;
import com.huawei.android.torbenex.cloudrom.constant.Constant;
import com.huawei.android.torbenex.cloudrom.manager.mode.ExtCallback;
import com.huawei.android.torbenex.cloudrom.manager.mode.ExtMode;
import com.huawei.android.torbenex.cloudrom.report.CloudRomReporter;
import com.huawei.android.torbenex.cloudrom.utils.CloudRomUtils;
import com.huawei.android.torbenex.download.taskmanager.DownloadTaskInfo;
import com.huawei.android.torbenex.download.taskmanager.DownloadTaskManager;
import com.huawei.android.torbenex.download.taskmanager.ExtDescInfo;
import com.huawei.android.torbenex.downloadcommon.DownloadUtils;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.OucFileUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.config.PresetConfig;

import java.util.ArrayList;

/**
 * Task Manager for cloud rom extended update
 *
 */
public class CloudRomExtManager {
    /**
     * Created lazily under the class lock in getInstance, so every caller shares one store and one
     * worker thread.
     */
    private static CloudRomExtManager instance;
    /**
     * Shared record of tasks keyed by task id; every step reads and writes through it, which lets
     * a handler message find its task from arg1 alone.
     */
    private ExtInstallCache taskStore;
    /**
     * Stays null when the looper could not be obtained; sendMessage and startDownload both use it.
     */
    private Handler handler;

    private CloudRomExtManager() {
        // The worker thread is started before the store is loaded, so the handler exists before
        // any task can run.
        initHandlerThread();
        taskStore = ExtInstallCache.getInstance().load();
    }

    public static synchronized CloudRomExtManager getInstance() {
        if (instance == null) {
            instance = new CloudRomExtManager();
        }
        return instance;
    }

    private void initHandlerThread() {
        // The thread is never quit here, so it lives as long as the singleton.
        HandlerThread thread = new HandlerThread("CloudRomExtManager");
        thread.start();
        Looper looper = thread.getLooper();
        if (looper == null) {
            TorbeNexLog.error("CLOUD_OUC", "CloudRomExtManager looper is null");
            return;
        }

        handler = new MessageHandler(looper);
    }

    public void startTask(@NonNull CloudRomExtInfo cloudRomExtInfo) {
        // A duplicate task id does not restart anything: only the passed object's callback is
        // notified and the stored task keeps its state.
        if (taskStore.getInfo(cloudRomExtInfo.getTaskId()) != null) {
            TorbeNexLog.info("CLOUD_OUC", "start repeat install, return");
            notifyCallback(cloudRomExtInfo);
            return;
        }

        taskStore.addInfo(cloudRomExtInfo);
        // The first step is chosen by doTask from whatever current action the new info carries.
        doTask(cloudRomExtInfo.getTaskId());
    }

    /**
     * Only the task id of the argument is used; the stored copy, including its current action,
     * decides the next step.
     */
    public synchronized void continueTask(CloudRomExtInfo cloudRomExtInfo) {
        if (cloudRomExtInfo != null) {
            doTask(cloudRomExtInfo.getTaskId());
        }
    }

    public void cancelTask(int taskId) {
        // An unknown id does nothing. Removing the task first means later download messages for
        // this id find no info and are dropped by the handle methods.
        CloudRomExtInfo info = taskStore.getInfo(taskId);
        if (info != null) {
            taskStore.removeInfo(taskId);
            DownloadTaskManager.getInstance().cancelDownload(taskId);
            CloudRomUtils.clearTaskFiles(info);
        }
    }

    /**
     * Only the passed object gets status 24 and is notified; the store is not written here.
     * handleDownloadComplete reports when a task's status is 22 or 24.
     */
    public synchronized void abortTask(CloudRomExtInfo cloudRomExtInfo) {
        if (cloudRomExtInfo != null) {
            cloudRomExtInfo.setExtStatus(24);
            notifyCallback(cloudRomExtInfo);
        }
    }

    public synchronized int getTaskCount() {
        return taskStore.size();
    }

    public void removeTask(int taskId) {
        taskStore.removeInfo(taskId);
    }

    /**
     * The task id travels in arg1 and a result code in arg2, so MessageHandler can dispatch on
     * what and look the task up again.
     */
    private void sendMessage(int what, int arg1, int arg2, String obj) {
        Message message = handler.obtainMessage();
        message.what = what;
        message.arg1 = arg1;
        message.arg2 = arg2;
        message.obj = obj;
        handler.sendMessage(message);
    }

    private void setStatusAndSave(CloudRomExtInfo cloudRomExtInfo, int status) {
        cloudRomExtInfo.setExtStatus(status);
        taskStore.updateInfo(cloudRomExtInfo);
    }

    /**
     * Unlike setStatusAndSave, the status is derived by CloudRomUtils.updateExtStatus before
     * saving, so callers must read getExtStatus after this call, not before.
     */
    private void saveInfo(CloudRomExtInfo cloudRomExtInfo) {
        CloudRomUtils.updateExtStatus(cloudRomExtInfo);
        taskStore.updateInfo(cloudRomExtInfo);
    }

    private void notifyCallback(CloudRomExtInfo cloudRomExtInfo) {
        TorbeNexLog.info("CLOUD_OUC", "callback cloudRomExtInfo is " + cloudRomExtInfo.toString());
        ExtCallback extCallback = cloudRomExtInfo.getCallback();
        // The callback is optional; without one the update is only logged.
        if (extCallback != null) {
            extCallback.onUpdate(cloudRomExtInfo);
        }
    }

    private void doTask(int taskId) {
        // Tasks removed by cancelTask or removeTask end here silently.
        CloudRomExtInfo info = taskStore.getInfo(taskId);
        if (info == null) {
            return;
        }

        ExtMode extMode = info.getExtMode();
        Constant.ExtAction currentAction = info.getCurrentAction();
        // initData is called on every step, before the mode picks the action that follows the
        // current one.
        Constant.ExtAction nextAction = extMode.initData(info).getNextAction(currentAction);
        if (nextAction == Constant.ExtAction.OVER) {
            TorbeNexLog.info("CLOUD_OUC", "doTask over");
            notifyCallback(info);
            return;
        }

        executeAction(info, nextAction);
        // Notification comes after the step has started, so the callback sees the status that step
        // set, for example 20 for a download.
        notifyCallback(info);
    }

    private void executeAction(CloudRomExtInfo info, Constant.ExtAction action) {
        // The action is stored before it runs, so a later doTask or continueTask moves on from it.
        // An action with no case here is only recorded.
        info.setCurrentAction(action);
        taskStore.updateInfo(info);
        switch (action) {
            case CHECK:
                executeCheck(info);
                break;
            case DOWNLOAD:
                executeDownload(info);
                break;
            case VERIFY:
                executeVerify(info);
                break;
            case INSTALL:
                // Install method 0 is used for INSTALL and 1 for INSTALL_FROM_PATCH;
                // InstallExecutor passes it on to CloudRomUtils.buildFileInfos.
                executeInstall(info, 0);
                break;
            case INSTALL_FROM_PATCH:
                executeInstall(info, 1);
                break;
            default:
                break;
        }
    }

    private void executeCheck(CloudRomExtInfo info) {
        TorbeNexLog.debug("CLOUD_OUC", "executeCheck");
        setStatusAndSave(info, 10);

        CloudRomStrategy checkStrategy =
                (CloudRomStrategy) CheckStrategyFactory.createStrategy(CheckConstants.Mode.CLOUD_ROM_EXT);
        checkStrategy.setAutoCheck(false);
        checkStrategy.setCloudRomCheckInfo(info.getCheckInfo());
        // The check result comes back through this lambda into handleCheckComplete, not through
        // the handler.
        new CheckController().startCheck(list -> onCheckResult(info, list), checkStrategy);
    }

    private void onCheckResult(CloudRomExtInfo cloudRomExtInfo, ArrayList<SaveRequest> result) {
        handleCheckComplete(result, cloudRomExtInfo);
    }

    private void executeDownload(CloudRomExtInfo info) {
        TorbeNexLog.debug("CLOUD_OUC", "executeDownload");
        setStatusAndSave(info, 20);

        ArrayList<DownloadTaskInfo> downloadTaskInfos = CloudRomUtils.initDownloadRequests(info);
        info.setDownloadRequests(downloadTaskInfos);
        // totalBytes serves both the storage check below and the progress-to-bytes conversion in
        // handleDownloadUpdate.
        info.setTotalBytes(CloudRomUtils.getTotalDownloadSize(downloadTaskInfos));
        taskStore.updateInfo(info);
        // With too little space the task gets status 22 and no download is started, so the chain
        // stops until it is continued.
        if (!hasEnoughStorage(info)) {
            info.setExtStatus(22);
            notifyCallback(info);
            return;
        }

        TorbeNexApplication.getConfig().setDownloadStartRecord(CommonUtils.getDownloadStartRecord());
        CloudRomReporter.report(info, 1);
        // The download manager is given this handler; MessageHandler treats what 7 as progress and
        // what 1 as completion for this task id.
        DownloadTaskManager.getInstance().startDownload(info.getTaskId(), handler, info.getExtType(),
                downloadTaskInfos);
    }

    private boolean hasEnoughStorage(CloudRomExtInfo info) {
        // PresetConfig's offset is scaled by 1024 twice to bytes. With an offset of 500 that is
        // 524,288,000 bytes; with totalBytes 100,000,000, more than 624,288,000 bytes must be
        // free, because the test is strict.
        long offsetBytes = PresetConfig.getOffsetStorage() * 1024L * 1024L;
        long availableBytes = OucFileUtils.getDataDirectoryAvailableSize();
        return availableBytes > offsetBytes + info.getTotalBytes();
    }

    private void executeInstall(CloudRomExtInfo info, int installMethod) {
        TorbeNexLog.debug("CLOUD_OUC", "executeInstall");
        setStatusAndSave(info, 60);

        InstallExecutor installExecutor = new InstallExecutor(new InstallExecutor.InstallCallback() {
            @Override
            public void onSuccess() {
                // The result is posted to the worker thread as what 6, with 61 for success and 62
                // for failure; the error code is not passed on.
                sendMessage(6, info.getTaskId(), 61, "executeInstall install success");
            }

            @Override
            public void onFailure(int errorCode) {
                sendMessage(6, info.getTaskId(), 62, "executeInstall install failed");
            }

            @Override
            public void onInstalling() {
                TorbeNexLog.debug("CLOUD_OUC", "executeInstall onInstalling");
            }

            @Override
            public void onStart() {
                TorbeNexLog.debug("CLOUD_OUC", "executeInstall onStart");
            }
        });

        installExecutor.executeInstall(info, installMethod);
    }

    private void executeVerify(CloudRomExtInfo info) {
        TorbeNexLog.debug("CLOUD_OUC", "executeVerify");
        setStatusAndSave(info, 30);
        ComponentVerifier componentVerifier = new ComponentVerifier(info, new ComponentVerifier.VerifyCallback() {
            @Override
            public void onSuccess() {
                // Verify results are posted as what 2, with 31 or 32 becoming the task's status in
                // handleVerifyComplete.
                sendMessage(2, info.getTaskId(), 31, "verify success");
            }

            @Override
            public void onFailed() {
                sendMessage(2, info.getTaskId(), 32, "verify failed");
            }

            @Override
            public void onStart() {
                TorbeNexLog.debug("CLOUD_OUC", "executeVerify");
            }
        });

        componentVerifier.start();
    }

    private void handleCheckComplete(ArrayList<SaveRequest> requestList, CloudRomExtInfo cloudRomExtInfo) {
        // Results are stored and the status re-derived before the network gate below reads it.
        cloudRomExtInfo.setCheckResults(requestList);
        saveInfo(cloudRomExtInfo);

        // The gate applies only to extension type 4 whose derived status is 11; every other task
        // goes straight to the next step.
        if (cloudRomExtInfo.getExtType() == 4
                && cloudRomExtInfo.getExtStatus() == 11) {
            int networkType = DownloadUtils.getNetworkType(TorbeNexApplication.getInstance());
            String cytaRaAppType = CloudRomUtils.getMetaDataValue(cloudRomExtInfo.getPackageName(),
                    "cytaRaAppType");
            // Scene:onlyWifi type, in check success time, current network is not wifi
            if ("onlyWifi".equals(cytaRaAppType) && networkType != 3) {
                TorbeNexLog.info("CLOUD_OUC", "handleCheckComplete current network is not wifi, download fail");
                cloudRomExtInfo.setExtStatus(22);
                notifyCallback(cloudRomExtInfo);
                return;
            }

            // On network type 1, unless the app's metadata is mobileNoConfirmDialog, the task
            // takes status 80 and stops without advancing; continueTask later resumes from the
            // stored action.
            if (networkType == 1 && !"mobileNoConfirmDialog".equals(cytaRaAppType)) {
                cloudRomExtInfo.setExtStatus(80);
                notifyCallback(cloudRomExtInfo);
                return;
            }
        }

        doTask(cloudRomExtInfo.getTaskId());
    }

    private void handleDownloadUpdate(int taskId, int progress) {
        TorbeNexLog.debug("CLOUD_OUC", "handleDownloadUpdate taskId is " + taskId + "; percent is " + progress);

        CloudRomExtInfo cloudRomExtInfo = taskStore.getInfo(taskId);
        if (cloudRomExtInfo != null) {
            cloudRomExtInfo.setDownloadProgress(progress);
            // The multiplication happens first in long arithmetic, so 200,000,000 total bytes at
            // 37 percent gives 74,000,000 rather than a truncated 0.
            long currentBytes = cloudRomExtInfo.getTotalBytes() * progress / 100L;
            cloudRomExtInfo.setCurrentBytes(currentBytes);
            // Listeners are notified before the progress is saved.
            notifyCallback(cloudRomExtInfo);
            taskStore.updateInfo(cloudRomExtInfo);
        }
    }

    private void handleDownloadComplete(int taskId, int downloadStatus, Object obj) {
        TorbeNexLog.info("CLOUD_OUC",
                "handleDownloadComplete taskId is " + taskId + "; download status is " + downloadStatus);
        // Stays empty when obj is neither a String nor an ExtDescInfo.
        String downloadEndReason = "";
        if (obj instanceof String) {
            downloadEndReason = (String) obj;
        } else if (obj instanceof ExtDescInfo) {
            downloadEndReason = ((ExtDescInfo) obj).getDownloadEndReason();
        }

        CloudRomExtInfo cloudRomExtInfo = taskStore.getInfo(taskId);
        if (cloudRomExtInfo != null) {
            cloudRomExtInfo.setDownloadStatus(downloadStatus);
            cloudRomExtInfo.setDownloadEndReason(downloadEndReason);
            saveInfo(cloudRomExtInfo);

            // The status is read after saveInfo because updateExtStatus may have changed it from
            // the new download status.
            int status = cloudRomExtInfo.getExtStatus();
            if (status == 22 || status == 24) {
                CloudRomReporter.report(cloudRomExtInfo, 7);
            }
            doTask(cloudRomExtInfo.getTaskId());
        }
    }

    private void handleVerifyComplete(int taskId, int verifyResult, Object obj) {
        TorbeNexLog.info("CLOUD_OUC",
                "handleVerifyComplete: taskId is " + taskId + "; verify status is " + verifyResult);
        CloudRomExtInfo cloudRomExtInfo = taskStore.getInfo(taskId);
        if (cloudRomExtInfo != null) {
            // The verify result code (31 or 32) becomes the task status directly.
            cloudRomExtInfo.setExtStatus(verifyResult);
            saveInfo(cloudRomExtInfo);
            doTask(cloudRomExtInfo.getTaskId());
        }
    }

    private void handleInstallEnd(int taskId, int installResult) {
        TorbeNexLog.info("CLOUD_OUC", "handleInstallEnd taskId is " + taskId + "; install status is " + installResult);
        CloudRomExtInfo cloudRomExtInfo = taskStore.getInfo(taskId);
        if (cloudRomExtInfo != null) {
            cloudRomExtInfo.setExtStatus(installResult);
            saveInfo(cloudRomExtInfo);

            int status = cloudRomExtInfo.getExtStatus();
            // Install status 62 is reported with 308 and 61 with 307; any other status is logged
            // and not reported, but the chain still advances.
            if (status == 62) {
                CloudRomReporter.report(cloudRomExtInfo, 308);
            } else if (status == 61) {
                CloudRomReporter.report(cloudRomExtInfo, 307);
            } else {
                TorbeNexLog.error("CLOUD_OUC", "extStatus is invalid and can not report");
            }

            doTask(cloudRomExtInfo.getTaskId());
        }
    }

    /**
     * Handles task events on the manager's worker thread.
     */
    public class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            TorbeNexLog.debug("CLOUD_OUC", "install handler, msg.what: " + msg.what + " msg.arg1:" + msg.arg1);
            // Routing: 2 is a verify result, 7 download progress, 1 download completion and 6 an
            // install result; other codes are ignored.
            switch (msg.what) {
                case 2:
                    handleVerifyComplete(msg.arg1, msg.arg2, msg.obj);
                    break;
                case 7:
                    handleDownloadUpdate(msg.arg1, msg.arg2);
                    break;
                case 1:
                    handleDownloadComplete(msg.arg1, msg.arg2, msg.obj);
                    break;
                case 6:
                    handleInstallEnd(msg.arg1, msg.arg2);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
