package com.huawei.android.hwouc.ohupgrade.upgrade.prepare;

import androidx.annotation.NonNull;

import com.huawei.android.hwouc.ohupgrade.upgrade.prepare.manager.PrepareManager;
import com.huawei.android.hwouc.ohupgrade.upgrade.prepare.manager.step.PrepareListener;
import com.huawei.android.hwouc.oh.upgrade.contract.UpgradeStepCallbacks;

public class PrepareModelImpl implements UpgradeStepCallbacks.PrepareCheckCallback {
    private final PrepareManager prepareManager = PrepareManager.getInstance();

    @Override
    public boolean isPrepared() {
        return prepareManager.isPrepared();
    }

    @Override
    public void onPrepareResult(@NonNull PrepareListener listener) {
        prepareManager.setListener(listener);
    }
}
