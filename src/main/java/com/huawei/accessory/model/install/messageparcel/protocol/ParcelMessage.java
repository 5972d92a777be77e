package com.huawei.accessory.model.install.messageparcel.protocol;

import java.io.IOException;

/**
 * Base of the parameter messages of the status and voice commands (0x0901, 0x0907, 0x0909, 0x2B51, 0x2B6F,
 * 0x2B70).
 */
public abstract class ParcelMessage extends ProtoParcel {
    @Override
    public abstract ParcelMessage mergeFrom(InputByteBufferNano input) throws IOException;
}
