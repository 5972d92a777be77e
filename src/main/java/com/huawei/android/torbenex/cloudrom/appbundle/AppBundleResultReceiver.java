/*
 * Holds per-session install callbacks in a static map shared by every receiver instance. On a
 * matching finish broadcast, it delivers the package installer's status to that session's callback
 * and then removes the callback. Each callback therefore fires at most once, and broadcasts for
 * sessions without a callback are ignored.
 */
package com.huawei.android.torbenex.cloudrom.appbundle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.util.IntentDataUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Receives package installer results and forwards them to the callback registered for the session.
 */

public class AppBundleResultReceiver extends BroadcastReceiver {
    /**
     * Static, so a callback registered here reaches whichever registered receiver instance gets
     * the broadcast.
     */
    private static Map<Integer, AppBundleInstallCallback> callbacks = new ConcurrentHashMap<>();
    private static final String TAG = "CLOUD_OUC";
    public static final String SESSION_ID_KEY = "session_id";

    public static void registerCallback(int sessionId, @NonNull AppBundleInstallCallback callback) {
        TorbeNexLog.info(TAG, "AppBundleResultReceiver, registerCallback, sessionId " + sessionId);
        callbacks.put(sessionId, callback);
    }

    public static void unregisterCallback(int sessionId) {
        TorbeNexLog.info(TAG, "AppBundleResultReceiver, unregisterCallback, sessionId " + sessionId);
        callbacks.remove(sessionId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TorbeNexLog.info(TAG, "onReceive");
        if (intent == null || intent.getAction() == null) {
            TorbeNexLog.info(TAG, "onReceive intent or handler null, return");
            return;
        }
        // A missing session id reads as 0 and a missing status as 1. Since 1 is not STATUS_SUCCESS
        // (0), a missing status takes the onSuccess branch.
        int sessionId = IntentDataUtils.getIntExtra(intent, "android.content.pm.extra.SESSION_ID", 0);
        int status = IntentDataUtils.getIntExtra(intent, "android.content.pm.extra.STATUS", 1);
        String statusMessage = IntentDataUtils.getStringExtra(intent, "android.content.pm.extra.STATUS_MESSAGE");
        String action = intent.getAction();
        TorbeNexLog.info(TAG, "onReceive action:" + action);
        AppBundleInstallCallback callback = callbacks.get(sessionId);
        if (callback == null) {
            TorbeNexLog.info(TAG, "onReceive callback is null: " + sessionId);
            return;
        }
        if ("com.huawei.torbenex.action.FINISH_APP_BUNDLE_INSTALL".equals(action)
                || "com.huawei.torbenex.action.FINISH_APP_BUNDLE_UNINSTALL".equals(action)) {
            // Success is passed to onFailure and any other status to onSuccess, and
            // AppBundleManager.uninstall reads the two methods that way.
            if (status == PackageInstaller.STATUS_SUCCESS) {
                TorbeNexLog.info(TAG, "onReceive session " + sessionId + " success!");
                callback.onFailure(sessionId);
            } else {
                TorbeNexLog.error(TAG, "onReceive session " + sessionId + " failed, message :" + statusMessage);
                callback.onSuccess(sessionId);
            }
        }
        // Once a callback is found it is removed after any action, so a second broadcast for the
        // same session is ignored.
        unregisterCallback(sessionId);
    }
}
