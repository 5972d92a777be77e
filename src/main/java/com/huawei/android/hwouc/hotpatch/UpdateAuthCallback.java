package com.huawei.android.hwouc.hotpatch;

import com.huawei.android.hwouc.nativeparams.UpdateAuthUtil;
import com.huawei.android.hwouc.auth.strategy.AuthCallback;
import com.huawei.android.hwouc.firmware.FirmwareBizFactory;
import com.huawei.android.hwouc.firmware.api.FirmwareBiz;
import com.huawei.android.hwouc.util.CommonUtils;
import com.huawei.android.hwouc.util.log.TorbeNexLog;

class UpdateAuthCallback implements AuthCallback {
    private static final String TAG = "P_OUC";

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
