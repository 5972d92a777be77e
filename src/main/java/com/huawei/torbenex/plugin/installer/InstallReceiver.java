/*
 * Turns the package installer's result broadcast into a message for the handler given to
 * setHandler. When the finish action arrives, it reads the session id, status and status message
 * extras and posts a success or failure message with the session id in arg1. Broadcasts that
 * arrive before a handler is set, or that carry another action, are dropped.
 */
package com.huawei.torbenex.plugin.installer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Handler;
import android.os.Message;

import com.huawei.android.torbenex.util.IntentDataUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

public class InstallReceiver extends BroadcastReceiver {
    /**
     * These codes are read by PluginInstaller's handler. On success, obj holds the literal
     * "success"; on failure it holds the installer's status message, which can be null.
     */
    static final int WHAT_INSTALL_SUCCESS = 0;

    static final int WHAT_INSTALL_FAILED = 1;

    private static final String LOG_TAG = "Plugin_OUC";

    private static final String ACTION_FINISH_PLUGIN_UPDATE = "com.huawei.torbenex.action.FINISH_PLUGIN_UPDATE";

    private Handler handler = null;

    public void setHandler(Handler installHandler) {
        handler = installHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TorbeNexLog.info(LOG_TAG, "plugin install onReceive");
        if (intent == null || handler == null || intent.getAction() == null) {
            return;
        }
        String action = intent.getAction();
        TorbeNexLog.info(LOG_TAG, "action:" + action);
        if (ACTION_FINISH_PLUGIN_UPDATE.equals(action)) {
            // A missing session id becomes 0, and it is passed on like any other id.
            int installSessionId  = IntentDataUtils.getIntExtra(intent, PackageInstaller.EXTRA_SESSION_ID, 0);
            TorbeNexLog.info(LOG_TAG, "onReceive installSessionId is " + installSessionId);
            // Defaulting to STATUS_FAILURE means a result with no status is reported as a failure,
            // never as a success.
            int installState = IntentDataUtils.getIntExtra(intent,  PackageInstaller.EXTRA_STATUS,
                    PackageInstaller.STATUS_FAILURE);
            String message = IntentDataUtils.getStringExtra(intent, PackageInstaller.EXTRA_STATUS_MESSAGE);
            // obtainMessage binds the message to this handler, so sendMessage below delivers it on
            // that handler's thread.
            Message installHandlerMessage = handler.obtainMessage();
            installHandlerMessage.arg1 = installSessionId;
            if (installState == PackageInstaller.STATUS_SUCCESS) {
                TorbeNexLog.info(LOG_TAG, "onReceive install success");
                installHandlerMessage.what = WHAT_INSTALL_SUCCESS;
                installHandlerMessage.obj = "success";
            } else {
                TorbeNexLog.error(LOG_TAG, "onReceive install failed, message :" + message);
                installHandlerMessage.what = WHAT_INSTALL_FAILED;
                installHandlerMessage.obj = message;
            }
            handler.sendMessage(installHandlerMessage);
        }
    }
}
