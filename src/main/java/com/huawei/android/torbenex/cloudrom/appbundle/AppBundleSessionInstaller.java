package com.huawei.android.torbenex.cloudrom.appbundle;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInstaller;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.libcore.io.ExternalStorageFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Installs and uninstalls app-bundle splits, languages and ROM features through package-installer sessions. The
 * result comes back as the broadcast that {@link AppBundleResultReceiver} hands to the session's callback.
 */
public class AppBundleSessionInstaller {
    private static final String TAG = "CLOUD_OUC";

    private static final String ACTION_INSTALL = "com.huawei.torbenex.action.FINISH_APP_BUNDLE_INSTALL";

    private static final String ACTION_UNINSTALL = "com.huawei.torbenex.action.FINISH_APP_BUNDLE_UNINSTALL";

    private final AppBundleInstallCallback callback;

    private final Context context = TorbeNexApplication.getInstance();

    private final PackageInstaller packageInstaller = context.getPackageManager().getPackageInstaller();

    public AppBundleSessionInstaller(@NonNull AppBundleInstallCallback callback) {
        this.callback = callback;
    }

    /**
     * Opens a session for a package.
     *
     * @param isWholePackage true to install whole packages (languages, ROM features), false to add splits to the
     *     installed package
     * @param packageName the package
     * @param type the component type
     * @return the session id
     * @throws IOException when the package installer refuses the session
     */
    public int createInstallSession(boolean isWholePackage, String packageName, int type) throws IOException {
        int sessionId = createSession(isWholePackage, packageName);
        TorbeNexLog.info(TAG, "createInstallSession " + sessionId + " for " + packageName + ", type " + type);
        return sessionId;
    }

    /**
     * Writes the package files into a session and commits it.
     *
     * @param installFileList the files
     * @param sessionId the session
     * @throws IOException when a file can't be written
     */
    public void commitInstall(String[] installFileList, int sessionId) throws IOException {
        try (PackageInstaller.Session session = packageInstaller.openSession(sessionId)) {
            for (String path : installFileList) {
                File file = new ExternalStorageFile(path);
                try (InputStream in = Files.newInputStream(file.toPath());
                    OutputStream out = session.openWrite(file.getName(), 0, file.length())) {
                    AppBundleUtils.copy(in, out);
                    session.fsync(out);
                }
            }
            session.commit(statusReceiver(ACTION_INSTALL, sessionId));
        }
    }

    /**
     * Removes splits from an installed package.
     *
     * @param packageName the package
     * @param splitNames the splits
     */
    public void uninstall(String packageName, String[] splitNames) {
        int sessionId = -1;
        try {
            sessionId = createSession(false, packageName);
            try (PackageInstaller.Session session = packageInstaller.openSession(sessionId)) {
                for (String splitName : splitNames) {
                    session.removeSplit(splitName);
                }
                session.commit(statusReceiver(ACTION_UNINSTALL, sessionId));
            }
        } catch (IOException | RuntimeException e) {
            TorbeNexLog.error(TAG, "uninstall failed " + e.getMessage());
            AppBundleResultReceiver.unregisterCallback(sessionId);
            callback.onSuccess(sessionId);
        }
    }

    private int createSession(boolean isWholePackage, String packageName) throws IOException {
        PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(isWholePackage
            ? PackageInstaller.SessionParams.MODE_FULL_INSTALL : PackageInstaller.SessionParams.MODE_INHERIT_EXISTING);
        params.setAppPackageName(packageName);
        int sessionId = packageInstaller.createSession(params);
        AppBundleResultReceiver.registerCallback(sessionId, callback);
        return sessionId;
    }

    private IntentSender statusReceiver(String action, int sessionId) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, sessionId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender();
    }
}
