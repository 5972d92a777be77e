package com.huawei.android.torbenex.cloudrom.lfapp;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.torbenex.cloudrom.bean.CloudRomExtInfo;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Tells the app that asked for a cloud-ROM package (lfapp) how its install went.
 */
public class StatusBroadcaster {
    /**
     * The broadcast's action; extras "taskId", "packageName" and "status" (the task's status, 61 installed, 62
     * failed).
     */
    public static final String ACTION_INSTALL_STATUS = "com.huawei.android.torbenex.action.LF_APP_INSTALL_STATUS";

    /**
     * Sends the task's status to the app that asked for it.
     *
     * @param context a context
     * @param info the task
     */
    public void sendInstallStatus(Context context, CloudRomExtInfo info) {
        TorbeNexLog.info("CLOUD_OUC", "sendInstallStatus " + info.getTaskId() + " " + info.getExtStatus());
        Intent intent = new Intent(ACTION_INSTALL_STATUS).setPackage(info.getCallerPackageName())
            .putExtra("taskId", info.getTaskId()).putExtra("packageName", info.getPackageName())
            .putExtra("status", info.getExtStatus());
        context.sendBroadcast(intent);
    }
}
