package com.huawei.torbenex.psi.device;

import android.content.Context;

import com.huawei.hms.dupdateengine.device.SystemPropertiesHelper;

/**
 * The sales information of the device, which the factory writes to the system property {@value #PROP_SALE_INFO}.
 */
public final class SaleInfo {
    /**
     * System property of the sales information.
     */
    public static final String PROP_SALE_INFO = "ro.config.sale_info";

    private SaleInfo() {
    }

    /**
     * The sales information.
     *
     * @param context a context
     * @return the information, "" for none
     */
    public static String getSaleInfo(Context context) {
        return SystemPropertiesHelper.get(PROP_SALE_INFO, "");
    }
}
