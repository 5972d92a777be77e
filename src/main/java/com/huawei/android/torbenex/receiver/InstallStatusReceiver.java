/*
 * Turns package-installer broadcasts into messages for the handler given to setHandler. A commit's
 * final status becomes a completion or failure message that carries the session ID and the status
 * text. A session update becomes an update message that carries the session ID. Broadcasts that
 * come before a handler is set, have another action or lack the needed extra send no message.
 */
package com.huawei.android.torbenex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Handler;
import android.os.Message;

import com.huawei.android.torbenex.cloudrom.install.ApkApexInstaller;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Hands the package installer's results of {@link ApkApexInstaller}'s sessions to its handler: a finished commit
 * and an updated staged session.
 */
public class InstallStatusReceiver extends BroadcastReceiver {
    private static final String TAG = "CLOUD_OUC";

    private static final String ACTION_FINISH_APP_INSTALL = "com.huawei.android.torbenex.action.FINISH_APP_INSTALL";

    private Handler handler;

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no handler there is nothing to deliver to, so the broadcast is dropped.
        if (handler == null || intent == null || intent.getAction() == null) {
            return;
        }
        Message message = handler.obtainMessage();
        if (ACTION_FINISH_APP_INSTALL.equals(intent.getAction())) {
            // A finish broadcast without a status is dropped rather than read with the
            // STATUS_FAILURE default on the next line.
            if (!intent.hasExtra(PackageInstaller.EXTRA_STATUS)) {
                return;
            }
            int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
            message.arg1 = intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, ApkApexInstaller.INVALID_ID);
            // Any status other than STATUS_SUCCESS, such as STATUS_PENDING_USER_ACTION, is
            // reported as MSG_INSTALL_FAILED.
            message.what = status == PackageInstaller.STATUS_SUCCESS ? ApkApexInstaller.MSG_BROADCAST_COMPLETE
                : ApkApexInstaller.MSG_INSTALL_FAILED;
            message.obj = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
        } else if (PackageInstaller.ACTION_SESSION_UPDATED.equals(intent.getAction())) {
            PackageInstaller.SessionInfo info = intent.getParcelableExtra(PackageInstaller.EXTRA_SESSION,
                PackageInstaller.SessionInfo.class);
            if (info == null) {
                return;
            }
            message.arg1 = info.getSessionId();
            message.what = ApkApexInstaller.MSG_SESSION_UPDATED;
        } else {
            // For any other action the obtained message is never sent.
            return;
        }
        TorbeNexLog.info(TAG, "InstallStatusReceiver session " + message.arg1 + ", message " + message.what);
        handler.sendMessage(message);
    }
}
