/*
 * Wraps the shared PrepareManager: it reports whether preparation is done and registers the
 * listener that gets its progress, errors and finish.
 */
package com.huawei.android.torbenex.ohupgrade.upgrade.prepare;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.PrepareManager;
import com.huawei.android.torbenex.ohupgrade.upgrade.prepare.manager.step.PrepareListener;
import com.huawei.android.torbenex.oh.upgrade.contract.UpgradeStepCallbacks;

public class PrepareModelImpl implements UpgradeStepCallbacks.PrepareCheckCallback {
    private final PrepareManager prepareManager = PrepareManager.getInstance();

    @Override
    public boolean isPrepared() {
        return prepareManager.isPrepared();
    }

    @Override
    public void onPrepareResult(@NonNull PrepareListener listener) {
        // Registering the listener is the only action taken here, and the presenter relies on it
        // for all later updates.
        prepareManager.setListener(listener);
    }
}
