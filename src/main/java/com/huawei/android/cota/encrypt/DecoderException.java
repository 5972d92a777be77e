package com.huawei.android.cota.encrypt;

/**
 * Thrown by a {@link Decoder} that can not decode its input.
 */
public class DecoderException extends Exception {
    private static final long serialVersionUID = 1L;
}
