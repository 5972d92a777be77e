package com.huawei.accessory.model.install.messageparcel.protocol;

import java.io.IOException;

/**
 * Base of the parameter parcels of the OTA commands (0x0107, 0x0901 to 0x090A).
 */
public abstract class MessageParcel extends ProtoParcel {
    @Override
    public abstract MessageParcel mergeFrom(InputByteBufferNano input) throws IOException;
}
