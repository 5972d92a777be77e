package com.huawei.android.torbenex.check.model.bl;

import androidx.annotation.Keep;

/**
 * The data attributes of a boot attestation ({@link BootASI}), sent as they are.
 */
@Keep
public class DataAttrs {
}
