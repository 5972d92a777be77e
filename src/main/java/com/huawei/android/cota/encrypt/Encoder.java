package com.huawei.android.cota.encrypt;

/**
 * Over simplified interface for building encoder classes.
 */
public interface Encoder {
    /**
     * Method encode.
     * @param pObject the object to encode
     * @return Object an encoded object
     * @throws EncoderException
     */
    Object encode(Object pObject) throws EncoderException;
}
