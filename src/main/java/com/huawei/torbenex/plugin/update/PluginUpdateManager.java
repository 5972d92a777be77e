/*
 * Runs one plugin update as a chain of stages: a version check, then download, verify, unzip,
 * patch merge, merge verification and install. checkUpdate stores the listener and plugin info,
 * checks the network and sends the request. Each stage's result arrives as a Message on a private
 * HandlerThread, and UpdateHandler routes it by `what` to a handle method. That method reports a
 * status to the listener and, on success, starts the next stage with the same handler, often
 * through SyncBgTaskExecutor. The Response from a successful check is kept in a field and attached
 * to the status of every later stage.
 */
package com.huawei.torbenex.plugin.update;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.adapter.JsonHelper;
import com.huawei.android.torbenex.download.taskmanager.ExtDescInfo;
import com.huawei.android.torbenex.util.bgtask.SyncBgTaskExecutor;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.hms.dupdateengine.common.util.TimeUtil;
import com.huawei.hms.dupdateengine.network.NetworkUtils;
import com.huawei.torbenex.plugin.OucPluginInfo;
import com.huawei.torbenex.plugin.check.model.Response;
import com.huawei.torbenex.plugin.check.request.PluginChecker;
import com.huawei.torbenex.plugin.common.PluginReport;
import com.huawei.torbenex.plugin.common2.PluginUtils;
import com.huawei.torbenex.plugin.convert.PluginTransfer;
import com.huawei.torbenex.plugin.download.PluginDownloadManager;
import com.huawei.torbenex.plugin.installer.PluginInstaller;
import com.huawei.torbenex.plugin.merge.PatchMerger;
import com.huawei.torbenex.plugin.taskinfo.PluginTaskManager;
import com.huawei.torbenex.plugin.unzip.PluginUnzipManager;
import com.huawei.torbenex.plugin.verify.PluginVerifier;

/**
 * 进桩更新类
 */
public class PluginUpdateManager {
    /**
     * Bound to the worker thread's looper in initHandler and given to every stage, so each stage
     * reports its result back as a message on that thread.
     */
    private Handler handler;

    /**
     * Replaced on each checkUpdate call; while it is null, notifyStatus and notifyProgress drop
     * their events.
     */
    private PluginStatusListener listener;

    /**
     * Set only when a check returns a non-empty plugin list, and sent with the status of every
     * later stage.
     */
    private Response lastResponse = null;

    /**
     * Kept from checkUpdate so handleCheckEnd can include it in the check report.
     */
    private OucPluginInfo pluginInfo;

    private Context context;

    public PluginUpdateManager() {
        // Gets the context from the shared adapter, then starts the message thread before any
        // request can be sent.
        context = AdapterManager.getAdapter().getContext();
        initHandler();
    }

    /**
     * 请求更新信息
     * @param taskId 更新任务id
     * @param pluginInfo 进桩信息
     */
    private void requestVersionInfo(int taskId, OucPluginInfo pluginInfo) {
        PluginChecker pluginChecker = new PluginChecker();
        // Trigger modes 3 and 4 set the boolean flag of the request. The callback only posts a
        // message, so the response is handled on the handler thread.
        pluginChecker.check(taskId, (arg1, arg2, obj) -> onRequestComplete(arg1, arg2, obj),
                new PluginTransfer().createByNameRequest(pluginInfo, pluginInfo.getTriggerMode() == 3
                        || pluginInfo.getTriggerMode() == 4));
    }

    /**
     * 转换服务器返回的json
     * @param json 服务器返回的json
     * @return 解析后的更新信息
     */
    private Response parseResponse(@NonNull Object json) {
        // The cast assumes a String. handleCheckEnd only calls this after isNonEmptyString has
        // passed.
        String versionInfo = (String) json;
        // Plugin URLs are hidden before the raw response is logged.
        TorbeNexLog.info("Plugin_OUC", "getNewVersionInfo : " + PluginUtils.hidePluginUrls(versionInfo));
        // The result may be null, and the caller checks for that.
        return new JsonHelper().fromJson(versionInfo, Response.class);
    }

    /**
     * 处理后台返回的消息
     * @param taskId 更新任务id
     * @param errorCode 错误码
     * @param obj 消息
     */
    private void handleCheckEnd(int taskId, int errorCode, Object obj) {
        //没有数据
        if (!PluginUtils.isNonEmptyString(obj)) {
            TorbeNexLog.info("Plugin_OUC", "install handleCheckEnd response is null");
            // Status -3 means the request gave no usable body. No Response is attached.
            notifyStatus(taskId, -3, null, "request exception");
            PluginReport.reportGetPluginInfo(pluginInfo, null, taskId, errorCode);
            return;
        }

        //数据转换
        Response versionInfo = parseResponse(obj);
        // The report is sent before the content check, so empty or unparsable replies are reported
        // too.
        PluginReport.reportGetPluginInfo(pluginInfo, versionInfo, taskId, errorCode);
        // A null parse, a null list or an empty list all count as "no new version" (status -4).
        if (versionInfo == null || versionInfo.getPluginInfoList() == null
                || versionInfo.getPluginInfoList().size() == 0) {
            TorbeNexLog.debug("Plugin_OUC", "install handleCheckEnd response is null");
            notifyStatus(taskId, -4, null, "no new version");
            return;
        }

        lastResponse = versionInfo;

        // The task info is saved before the space check, so it stays stored even when the download
        // is refused.
        PluginTaskManager.saveTaskInfo(taskId, versionInfo.getPluginInfoList());
        notifyStatus(taskId, 1, lastResponse, "request success");
        PluginTaskManager.updateTaskTime(taskId, TimeUtil.getTimeString());

        //下载空间不足
        if (!PluginUtils.isSpaceEnough()) {
            notifyStatus(taskId, -5, lastResponse, "download space not enough");
            return;
        }

        notifyStatus(taskId, 2, lastResponse, "start download");
        // Download results come back on the handler as message 1, and progress comes back as
        // message 7.
        PluginDownloadManager.getInstance().startDownloads(taskId, handler);
    }

    /**
     * 处理下载完成信息
     * @param taskId 更新任务id
     * @param type 完成类型 1和4为失败 其他成功
     * @param info 错误信息
     */
    private void handleDownloadEnd(int taskId, int type, ExtDescInfo info) {
        // When the message did not carry an ExtDescInfo, this is the reason from an empty
        // instance.
        String message = info.getDownloadEndReason();
        // Types 1 and 4 are failures (status -6). Any other type counts as success: status 4 is
        // stored and verification starts.
        switch (type) {
            case 1:
            case 4:
                TorbeNexLog.info("Plugin_OUC", "install handleDownloadEnd download fail");
                PluginReport.reportDownloadInBackground(taskId, -6, "download fail: " + type);
                notifyStatus(taskId, -6, lastResponse, message);
                break;
            default:
                PluginTaskManager.updateStatus(taskId, 4, message);
                notifyStatus(taskId, 4, lastResponse, "download success");
                // Verification runs off the handler thread. The last argument is 4 here and 8
                // after a merge, which tells the two verification points apart.
                SyncBgTaskExecutor.getInstance().execute(new Thread("VerifyPluginThread") {
                    @Override
                    public void run() {
                        PluginVerifier.getInstance().verifyTask(taskId, handler, 4);
                    }
                });
                break;
        }
    }


    private void handleProgress(int taskId, int progress) {
        notifyProgress(taskId, progress);
    }

    /**
     * The raw type is stored before the switch, so a failed install is also saved under type 1.
     * obj must be a String or null.
     */
    private void handleInstallEnd(int taskId, int type, Object obj) {
        PluginTaskManager.updateStatus(taskId, type, (String) obj);

        // Type 1 gives status -11. Any other type gives status 0, the final success of the chain.
        switch (type) {
            case 1:
                TorbeNexLog.info("Plugin_OUC", "install handleInstallEnd install fail");
                notifyStatus(taskId, -11, lastResponse, obj);
                break;
            default:
                notifyStatus(taskId, 0, lastResponse, obj);
                break;
        }
    }

    private void handleMergeEnd(int taskId, int type, Object obj) {
        // Type 1 gives status -9. Otherwise status 8 is sent and the merged result is verified off
        // the handler thread.
        switch (type) {
            case 1:
                TorbeNexLog.info("Plugin_OUC", "install handleMergeEnd merge fail");
                notifyStatus(taskId, -9, lastResponse, obj);
                break;
            default:
                notifyStatus(taskId, 8, lastResponse, obj);
                SyncBgTaskExecutor.getInstance().execute(new Thread("MergeVerifyPluginThread") {
                    @Override
                    public void run() {
                        PluginVerifier.getInstance().verifyTask(taskId, handler, 8);
                    }
                });
                break;
        }
    }

    private void handleMergeVerifyEnd(int taskId, int type, Object obj) {
        // Type 1 gives status -10. Otherwise status 9 and then 10 are sent, and install starts
        // directly on the handler thread.
        switch (type) {
            case 1:
                TorbeNexLog.info("Plugin_OUC", "install handleMergeVerifyEnd merge verify fail");
                notifyStatus(taskId, -10,
                        lastResponse, obj);
                break;
            default:
                notifyStatus(taskId, 9,
                        lastResponse, obj);
                notifyStatus(taskId, 10, lastResponse,
                        "start install");
                PluginInstaller.getInstance().install(taskId, handler);
                break;
        }
    }


    private void handleUnzipEnd(int taskId, int type, Object obj) {
        // Type 1 gives status -8. Otherwise status 7 is sent and the patch merge starts off the
        // handler thread.
        switch (type) {
            case 1:
                TorbeNexLog.info("Plugin_OUC", "install handleUnzipEnd unzip fail");
                notifyStatus(taskId, -8,
                        lastResponse, obj);
                break;
            default:
                notifyStatus(taskId, 7,
                        lastResponse, obj);
                SyncBgTaskExecutor.getInstance().execute(new Thread("MergePluginThread") {
                    @Override
                    public void run() {
                        PatchMerger.getInstance().mergePluginGroup(taskId, handler);
                    }
                });
                break;
        }
    }

    private void handleVerifyEnd(int taskId, int type, Object obj) {
        // Type 1 gives status -7. On success the statuses run 5, then the report, then 6, and
        // unzipping starts. A full success therefore sends 1, 2, 4, 5, 6, 7, 8, 9, 10 and finally
        // 0.
        switch (type) {
            case 1:
                TorbeNexLog.info("Plugin_OUC", "install handleVerifyEnd verify fail");
                PluginReport.reportDownloadInBackground(taskId, -7,
                        "download verify fail");
                notifyStatus(taskId, -7,
                        lastResponse, obj);
                break;
            default:
                notifyStatus(taskId, 5,
                        lastResponse, obj);
                PluginReport.reportDownloadInBackground(taskId, type, "download success");
                notifyStatus(taskId, 6,
                        lastResponse, "start unzip");
                SyncBgTaskExecutor.getInstance().execute(new Thread("UnzipPluginThread") {
                    @Override
                    public void run() {
                        PluginUnzipManager.getInstance().unzipPlugins(taskId, handler);
                    }
                });
                break;
        }
    }

    /**
     * Message codes are 0 for the check, 1 for download, 2 for verify, 3 for unzip, 4 for merge, 5
     * for merge verify, 6 for install and 7 for progress. arg1 is always the task id, and arg2 is
     * the result type or the progress value.
     */
    public class UpdateHandler extends Handler {
        UpdateHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TorbeNexLog.debug("Plugin_OUC", "install handler, msg.what: " + msg.what + " msg.arg1:" + msg.arg1);
            Object message = msg.obj;
            switch (msg.what) {
                case 0: {
                    handleCheckEnd(msg.arg1, msg.arg2, message);
                    break;
                }
                case 1: {
                    // A fresh instance replaces a missing or wrong-typed obj, so handleDownloadEnd
                    // never receives null.
                    ExtDescInfo extDescInfo = new ExtDescInfo();
                    if (message instanceof ExtDescInfo) {
                        extDescInfo = (ExtDescInfo) message;
                    }
                    handleDownloadEnd(msg.arg1, msg.arg2, extDescInfo);
                    break;
                }
                case 2: {
                    handleVerifyEnd(msg.arg1, msg.arg2, message);
                    break;
                }
                case 3: {
                    handleUnzipEnd(msg.arg1, msg.arg2, message);
                    break;
                }
                case 4: {
                    handleMergeEnd(msg.arg1, msg.arg2, message);
                    break;
                }
                case 5: {
                    handleMergeVerifyEnd(msg.arg1, msg.arg2, message);
                    break;
                }
                case 6: {
                    handleInstallEnd(msg.arg1, msg.arg2, message);
                    break;
                }
                case 7: {
                    // For progress, arg2 carries the progress value rather than a result type.
                    handleProgress(msg.arg1, msg.arg2);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * If getLooper returns null, handler stays null and an error is logged.
     */
    private void initHandler() {
        HandlerThread handlerThread = new HandlerThread("PluginUpdateManager");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        if (looper == null) {
            TorbeNexLog.error("Plugin_OUC", "PluginUpdateManager looper is null");
            return;
        }
        handler = new UpdateHandler(looper);
    }

    private void onRequestComplete(int taskId, int errorCode, Object obj) {
        TorbeNexLog.debug("Plugin_OUC", "install onRequestComplete");
        // Takes a Message from the global pool instead of allocating a new one.
        Message message = Message.obtain();
        message.what = 0;
        message.arg1 = taskId;
        message.arg2 = errorCode;
        message.obj = obj;
        handler.sendMessage(message);
    }

    private void notifyProgress(int taskId, int progress) {
        if (listener != null) {
            // Progress is delivered through onStageEnd, with the progress value in place of a
            // stage.
            listener.onStageEnd(taskId, progress);
        }
    }

    private void notifyStatus(int taskId, int status, Response checkInfo, Object msgContent) {
        if (listener != null) {
            // The cast requires every caller to pass a String or null as the message content.
            listener.onStatusChanged(taskId, status, checkInfo, (String) msgContent);
        }
    }

    /**
     * 开始更新
     * @param taskId 更新任务id
     * @param listener 更新状态监听器
     * @param pluginInfo 进桩信息
     */
    public void checkUpdate(int taskId, PluginStatusListener listener, OucPluginInfo pluginInfo) {
        // These fields are shared by all tasks on this instance, so a new call redirects the
        // statuses of any task still running to the new listener.
        this.listener = listener;
        this.pluginInfo = pluginInfo;

        // Status -2 is sent and no request is made while the network is unavailable.
        if (!NetworkUtils.isNetworkAvailable()) {
            TorbeNexLog.info("Plugin_OUC", "plugin check, network not available");
            notifyStatus(taskId, -2, null,
                    "network not available");
            return;
        }

        requestVersionInfo(taskId, pluginInfo);
    }

}
