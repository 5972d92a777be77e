/*
 * Runs one plugin check: check records the listener and check type, reports status -2 at once when
 * no network is available, and otherwise hands the request to a ServerRequest, which works off the
 * caller's thread and posts back to a handler bound to the main looper. That handler turns message
 * 0 into a listener call carrying the status code and the response body.
 */
package com.huawei.torbenex.plugin.check.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.adapter.AdapterManager;
import com.huawei.hms.dupdateengine.network.NetworkUtils;
import com.huawei.torbenex.plugin.check.model.Request;

public class PluginChecker {
    /**
     * Bound to the main looper, so listener callbacks for server results run on the main thread.
     */
    private final Handler handler = new CheckHandler(Looper.getMainLooper());

    private final Context context = AdapterManager.getAdapter().getContext();

    private ResultListener listener;

    private int checkType;

    public class CheckHandler extends Handler {
        CheckHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TorbeNexLog.debug("Plugin_OUC", "CheckHandler, msg.what: " + msg.what + " msg.arg1:" + msg.arg1);
            switch (msg.what) {
                case 0:
                    // checkType is read from the field when the message arrives, so it reflects
                    // the latest check call on this instance.
                    notifyResult(checkType, msg.arg1, msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    private void notifyResult(int checkType, int statusCode, Object result) {
        listener.onResult(checkType, statusCode, result);
    }

    /**
     * 插件检查
     *
     * @param checkType 检查类型
     * @param listener  返回结果监听函数
     * @param request   请求内容
     */
    public void check(int checkType, @NonNull ResultListener listener, @NonNull Request request) {
        this.listener = listener;
        this.checkType = checkType;
        if (!NetworkUtils.isNetworkAvailable()) {
            TorbeNexLog.info("Plugin_OUC", "plugin check, network not available");
            // This path calls the listener synchronously on the caller's thread with a null
            // result, unlike the handler path.
            notifyResult(checkType, -2, null);
            return;
        }

        ServerRequest serverRequest = new ServerRequest();
        serverRequest.sendRequest(checkType, handler, request);
    }

}
