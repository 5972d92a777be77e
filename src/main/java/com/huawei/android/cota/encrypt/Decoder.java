package com.huawei.android.cota.encrypt;

/**
 * Over simplified interface for transforming an encoded object into
 * an unencoded object.
 */
public interface Decoder {
    /**
     * Method decode.
     * @param pObject the object to decode
     * @return Object a decoded object
     * @throws DecoderException
     */
    Object decode(Object pObject) throws DecoderException;
}
