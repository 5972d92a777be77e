/*
 * Ties the APK install flow to the patch lifecycle through one lazily created instance: onAttach
 * starts a fresh install and onPrepare resumes one, and both store the manager's handler and hand
 * a listener to the service client. The listener turns the client's integer result into event type
 * 200 for STATUS_SUCCESS and 100 otherwise, then sends it with code 301 through sendResult.
 * getType and getInstallResult pass their queries straight to the client, and onStop drops its
 * service binding.
 */
package com.huawei.android.torbenex.hotpatch.apk;

import android.os.Handler;

import com.huawei.android.torbenex.hotpatch.BasePatch;
import com.huawei.android.torbenex.hotpatch.HotPatchManager;
import com.huawei.android.torbenex.hotpatch.patchutil.HotPatchUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

public class ApkInstaller extends BasePatch {

    private static ApkInstaller instance;

    // 安装结果回调接口
    private ApkServiceClient.StatusListener statusListener = new ApkServiceClient.StatusListener() {
        @Override
        public void onStatusUpdate(int result) {
            TorbeNexLog.info("P_OUC", "onStatusUpdate " + result);
            // With no handler there is nowhere to send the result, so it is dropped.
            if (handler == null) {
                return;
            }
            // Removing message 500 cancels the timeout that the client scheduled, so a late
            // timeout cannot follow a real result.
            handler.removeMessages(500);
            int eventType = 200;
            if (result != ApkServiceClient.STATUS_SUCCESS) {
                eventType = 100;
            }

            // 发送升级结果
            sendResult(handler, eventType, 301, 0L);
        }
    };

    private ApkInstaller() {
        state = 2;
    }

    public static synchronized ApkInstaller getInstance() {
        if (instance == null) {
            instance = new ApkInstaller();
        }
        return instance;
    }

    @Override
    public void onStop() {
        ApkServiceClient.getInstance().release();
    }

    // 恢复安装apk包
    @Override
    public void onPrepare(Handler prepareHandler) {
        // The cast needs a HotPatchManager.PatchHandler; any other Handler type throws
        // ClassCastException here.
        handler = (HotPatchManager.PatchHandler) prepareHandler;
        // 注册信息到apkservice
        ApkServiceClient.getInstance().startInstall(handler, statusListener, true);
        // Passing true makes a stored "success" or "fail" result reach statusListener at once; the
        // returned code is only logged.
        int installStatus = ApkServiceClient.getInstance().queryInstallStatus(true);
        TorbeNexLog.info("P_OUC", "reExecuteInstall status " + installStatus);
    }

    // 发起安装升级包
    @Override
    public void onAttach(Handler attHandler) {
        handler = (HotPatchManager.PatchHandler) attHandler;
        // The old result file is cleared before a new install starts, so a later status check
        // cannot read an earlier outcome.
        HotPatchUtils.clearUpdateResultFile("/cache/recovery/last_hota_apk");
        ApkServiceClient.getInstance().startInstall(handler, statusListener, false);
        ApkServiceClient.getInstance().startInstallThread();
    }

    @Override
    public int getType() {
        // Returns the client's status code (4, 5, 6 or 0) without pushing any event to the
        // listener.
        return ApkServiceClient.getInstance().queryInstallStatus(false);
    }

    public int getInstallResult() {
        return ApkServiceClient.getInstance().getInstallResult();
    }
}
