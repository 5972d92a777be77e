package com.huawei.torbenex.psi.appinfo;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.torbenex.psi.config.PsiConfig;

/**
 * Hands out the PSI configuration of the running app.
 */
public final class DeviceInfoHolder {
    private DeviceInfoHolder() {
    }

    /**
     * The PSI configuration.
     *
     * @return the configuration of the app's context
     */
    public static PsiConfig getInfo() {
        return new PsiConfig(TorbeNexApplication.getContext());
    }
}
