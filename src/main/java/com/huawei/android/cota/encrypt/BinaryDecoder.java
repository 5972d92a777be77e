package com.huawei.android.cota.encrypt;

/**
 * BinaryDecoder expects a one dimensional binary array as its parameter and
 * returns a one dimensional binary array.
 */
public interface BinaryDecoder extends Decoder
{    
    /**
     * Decodes a byte[] and returns a byte[].
     *
     * @param pArray A byte array representing an encoded array of bytes
     *
     * @return The byte array containing the decoded bytes
     *
     * @exception DecoderException Thrown if there is an error
     */
    byte[] decode(byte[] pArray) throws DecoderException;
}
