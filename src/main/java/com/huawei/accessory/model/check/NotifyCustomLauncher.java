/*
 * Fetches a payload for each given version on a background executor and posts all results to a
 * handler in a single message. The worker requests each version's type-3 file URL with a JSON body
 * built from the accessory session. It wraps the returned bytes and HTTP status in a VersionData.
 * Finally it sends message 11, whose obj is the result list, arg1 the task id and arg2 the last
 * status.
 */
package com.huawei.accessory.model.check;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.network.NetworkResponse;
import com.huawei.hms.dupdateengine.network.NetworkUtil;
import com.huawei.hms.dupdateengine.network.powerkit.PowerKitManager;

import app.update.accessory2.UpdateUtils;
import app.update.task.TaskExecutor;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotifyCustomLauncher {
    /**
     * start
     *
     * @param taskId taskId
     * @param handler handler
     * @param info info
     * @param items items
     */
    public void start(
            int taskId, @NonNull Handler handler, @NonNull AccessoryInfo info, @NonNull List<VersionInfo> items) {
        // Returns at once; results come later through the handler's looper.
        NotifyCustomWorker worker = new NotifyCustomWorker(taskId, handler, info, items);
        TaskExecutor.getInstance().execute(worker);
    }

    private class NotifyCustomWorker implements Runnable {
        private int taskId;
        private Handler handler;
        private AccessoryInfo session;
        /**
         * Filled by copying the caller's list in the constructor, so later changes to that list do
         * not affect this run.
         */
        private List<VersionInfo> items = new ArrayList<>(32);
        private List<VersionData> results = new ArrayList<>(32);
        /**
         * Overwritten by each request, so arg2 reports only the last one; it stays -1 when items
         * is empty.
         */
        private int statusCode = -1;

        NotifyCustomWorker(int taskId, @NonNull Handler handler, @NonNull AccessoryInfo info,
                                 @NonNull List<VersionInfo> items) {
            this.taskId = taskId;
            this.handler = handler;
            this.session = info;
            this.items.addAll(items);
        }

        private byte[] getNotifyCustom(String url, boolean isVoice) {
            PowerKitManager.getInstance().applyForResourceUse(
                    60000L, PowerKitManager.getCheckReason(true));
            //with json body
            JSONObject requestBody = UpdateUtils.buildBetaUpgradeJson(session);
            NetworkResponse response =
                    NetworkUtil.getXmlStreamFromServer(url, null, isVoice, requestBody, true);
            PowerKitManager.getInstance().unApplyForResourceUse(PowerKitManager.getCheckReason(true));
            statusCode = response.getStatusCode();
            TorbeNexLog.info("A_OUC", "getNotifyCustom statusCode: " + statusCode);
            // Only a 200 yields bytes; otherwise the VersionData gets null data alongside the
            // failing status.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                return NetworkUtil.getByteArrayFromXmlResponse(response);
            }
            return null;
        }

        private void sendMessage(int what, Object obj) {
            Message msg = handler.obtainMessage();
            msg.what = what;
            msg.obj = obj;
            msg.arg1 = taskId;
            msg.arg2 = statusCode;
            handler.sendMessage(msg);
        }

        @Override
        public void run() {
            // The lock is on the class object, so only one such worker runs its fetch loop at a
            // time across all launchers.
            synchronized (NotifyCustomWorker.class) {
                TorbeNexLog.debug("A_OUC", "PullNotifyCustom synchronized run");
                for (VersionInfo version : items) {
                    // A version type of "2", in any letter case, sets the voice flag passed to the
                    // request.
                    boolean isVoice = "2".equalsIgnoreCase(version.getVersionType());
                    String url = UpdateCheckUtils.getFileUrlByType(version, 3);
                    byte[] byteData = getNotifyCustom(url, isVoice);
                    VersionData versionData = new VersionData(version, statusCode);
                    versionData.setData(byteData);
                    results.add(versionData);
                }
                sendMessage(11, results);
            }
        }
    }
}
