package com.huawei.android.torbenex.newUtils;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * The distribute id of the device: once the system has initialised it
 * ({@link CotaConstants#distributeInitProperty}), the app turns it on ({@link CotaConstants#distributeStatusProperty}).
 */
public class DistributeIdManager {
    /**
     * Turns the distribute id on when the system has initialised it and it is not on yet.
     */
    public void enableDistributeIdIfNeed() {
        boolean isInitialised = SystemPropertiesEx.getBoolean(CotaConstants.distributeInitProperty, false);
        boolean isEnabled = SystemPropertiesEx.getBoolean(CotaConstants.distributeStatusProperty, false);
        if (isInitialised && !isEnabled) {
            TorbeNexLog.info("COTA_OUC", "enableDistributeIdIfNeed: enable");
            SystemPropertiesEx.set(CotaConstants.distributeStatusProperty, "true");
        }
    }
}
