/*
 * Receives the outcome of the authorization started by UpdateAuthTask. Both outcomes unregister
 * this callback and clear the flag that startUpdateAuth set on the auth items. clearState then
 * installs the hot patch through the owning service.
 */
package com.huawei.android.torbenex.hotpatch;

import com.huawei.android.torbenex.nativeparams.UpdateAuthUtil;
import com.huawei.android.torbenex.auth.AuthCallback;
import com.huawei.android.torbenex.firmware.FirmwareBizFactory;
import com.huawei.android.torbenex.firmware.api.FirmwareBiz;
import com.huawei.android.torbenex.util.CommonUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

class UpdateAuthCallback implements AuthCallback {
    private static final String TAG = "P_OUC";

    /**
     * Supplies the auth manager, item list, service and config captured when authorization began.
     */
    final UpdateAuthTask task;

    UpdateAuthCallback(UpdateAuthTask task) {
        this.task = task;
    }

    @Override
    public void clearState() {
        task.authManager.removeCallback(this);
        TorbeNexLog.info(TAG, "systemUpdateAuth onSuccess");
        UpdateAuthUtil.applyFlagToAll(task.list, false);
        task.service.installHotPatch(task.config);
    }

    @Override
    public void setStatus(int errCode) {
        task.authManager.removeCallback(this);
        UpdateAuthUtil.applyFlagToAll(task.list, false);
        // Only error code 1 records the failure, resets update status and deletes firmware and
        // download records; other codes just end the attempt.
        if (errCode == 1) {
            TorbeNexLog.error(TAG, "systemUpdateAuth onFailed");
            FirmwareBiz firmwareBiz = FirmwareBizFactory.create();
            CommonUtils.recordFailReason(task.service.context, "startUpdateAuthThread onFailed");
            CommonUtils.resetUpdateStatus();
            firmwareBiz.deleteFirmwareRecords(task.service.context);
            firmwareBiz.clearDownloadRecords(task.service.context);
        }
    }
}
