package com.huawei.android.cota.encrypt;

/**
 * Thrown by an {@link Encoder} that can not encode its input.
 */
public class EncoderException extends Exception {
    private static final long serialVersionUID = 1L;
}
