package com.huawei.android.cota.encrypt;

/**
 * BinaryEncoder expects a one dimensional binary array as its parameter and returns
 * a one dimensional binary array.
 */
public interface BinaryEncoder extends Encoder {    
    /**
     * Encodes a byte[] and returns a byte array
     *
     * @param pArray A byte array representing an array of bytes to encode
     *
     * @return A byte array containing the encoded bytes
     *
     * @exception EncoderException Thrown if there is an error
     */
    byte[] encode(byte[] pArray) throws EncoderException;
}
