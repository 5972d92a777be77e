package com.huawei.android.torbenex.util;

import android.os.SystemProperties;

/**
 * Devices that install firmware (HOTA) and carrier customisation (COTA) in one package.
 */
public class TorbeNexFusionUtils {
    public static boolean isSupportHotaAndCotaFusion() {
        return SystemProperties.getBoolean("ro.config.hota_cota_fusion", false);
    }

    public static boolean isCotaUpdateNotHasHota() {
        return UpdateStateHelper.isCotaOnly();
    }
}
