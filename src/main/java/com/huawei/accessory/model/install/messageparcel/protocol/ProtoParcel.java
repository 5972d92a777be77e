package com.huawei.accessory.model.install.messageparcel.protocol;

import java.io.IOException;

/**
 * Base of every frame exchanged with an accessory: a command frame or the TLV parameters that it carries.
 */
public abstract class ProtoParcel extends AbstractMessageParcel {
    @Override
    public abstract ProtoParcel mergeFrom(InputByteBufferNano input) throws IOException;

    /**
     * Reads a whole byte array into a parcel.
     *
     * @param msg the parcel to fill
     * @param data the bytes
     * @param <T> type of the parcel
     * @return the parcel, or null when the bytes can't be read
     */
    public static <T extends ProtoParcel> T mergeFrom(T msg, byte[] data) {
        return mergeFrom(msg, data, 0, data.length);
    }
}
