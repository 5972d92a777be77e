package com.huawei.android.torbenex.cloudrom.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.RemoteException;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands the result of an {@link ApkInstaller} session to the caller's {@link IInstallerCallback}: onFinished when
 * the package installer reports success, onError with its status and message otherwise.
 */
public class InstallationReceiver extends BroadcastReceiver {
    private static final String TAG = "CLOUD_OUC";

    private static final Map<Integer, IInstallerCallback> CALLBACKS = new ConcurrentHashMap<>();

    /**
     * Registers the callback of a session.
     *
     * @param packageName the package being installed
     * @param sessionId the session
     * @param callback the caller's callback, or null
     */
    public static void registerCallback(String packageName, int sessionId, IInstallerCallback callback) {
        TorbeNexLog.info(TAG, "InstallationReceiver registerCallback " + packageName + ", session " + sessionId);
        if (callback != null) {
            CALLBACKS.put(sessionId, callback);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(PackageInstaller.EXTRA_STATUS)) {
            return;
        }
        int sessionId = intent.getIntExtra("session_id", -1);
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        IInstallerCallback callback = CALLBACKS.remove(sessionId);
        TorbeNexLog.info(TAG, "InstallationReceiver session " + sessionId + ", status " + status);
        if (callback == null) {
            return;
        }
        try {
            if (status == PackageInstaller.STATUS_SUCCESS) {
                callback.onFinished();
            } else {
                callback.onError(status, intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE));
            }
        } catch (RemoteException e) {
            TorbeNexLog.error(TAG, "InstallationReceiver callback failed " + e.getMessage());
        }
    }
}
