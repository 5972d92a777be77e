package com.huawei.android.torbenex.util;

import com.huawei.android.torbenex.util.config.BooleanTypeConfigEnum;

/**
 * The signature checks of the configuration images.
 */
public class ImageVerifier {
    public static boolean isEnterpriseVerifyDone() {
        return BooleanTypeConfigEnum.IMAGE_VERIFY_SUCCESS_ENTERPRISE.readValue();
    }
}
