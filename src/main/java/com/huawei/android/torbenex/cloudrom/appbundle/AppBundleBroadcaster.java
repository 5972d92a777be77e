package com.huawei.android.torbenex.cloudrom.appbundle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.torbenex.cloudrom.bean.CloudRomExtInfo;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Tells the app that asked for feature splits how its install session goes: broadcasts to that app alone, the
 * session's state bundle as the extras ("int.sessionId", "int.result", "Bundle.state" ...).
 */
public class AppBundleBroadcaster {
    /**
     * The download waits for the app to confirm it over mobile data ("long.fileSize" the bytes to download).
     */
    public static final String ACTION_INSTALL_CONFIRM = "com.huawei.cytara.action.INSTALL_CONFIRM";

    /**
     * The download has gone on.
     */
    public static final String ACTION_DOWNLOAD_PROGRESS = "com.huawei.cytara.action.DOWNLOAD_PROGRESS";

    /**
     * The download has ended (downloaded, failed or cancelled).
     */
    public static final String ACTION_DOWNLOAD_COMPLETED = "com.huawei.cytara.action.DOWNLOAD_COMPLETED";

    /**
     * The session has ended: installed, or failed in verify or install.
     */
    public static final String ACTION_INSTALL_COMPLETED = "com.huawei.cytara.action.INSTALL_COMPLETED";

    private final String packageName;

    /**
     * A broadcaster to an app.
     *
     * @param packageName the app
     */
    public AppBundleBroadcaster(String packageName) {
        this.packageName = packageName;
    }

    public void sendInstallConfirm(Context context, Bundle result, CloudRomExtInfo info) {
        result.putLong("long.fileSize", info.getTotalBytes());
        send(context, ACTION_INSTALL_CONFIRM, result);
    }

    public void sendDownloadProgress(Context context, Bundle result) {
        send(context, ACTION_DOWNLOAD_PROGRESS, result);
    }

    public void sendDownloadCompleted(Context context, Bundle result) {
        send(context, ACTION_DOWNLOAD_COMPLETED, result);
    }

    public void sendInstallCompleted(Context context, Bundle result) {
        send(context, ACTION_INSTALL_COMPLETED, result);
    }

    private void send(Context context, String action, Bundle result) {
        TorbeNexLog.info("CLOUD_OUC", "broadcast " + action + " to " + packageName);
        context.sendBroadcast(new Intent(action).setPackage(packageName).putExtras(result));
    }
}
