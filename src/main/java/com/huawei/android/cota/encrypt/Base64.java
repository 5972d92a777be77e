package com.huawei.android.cota.encrypt;

/**
 * Base64 (RFC 4648, with padding, no line breaks).
 */
public class Base64 {
    /**
     * Encodes bytes to a Base64 string.
     *
     * @param binaryData the bytes
     * @return the string, null for null
     */
    public static String encodeBase64String(byte[] binaryData) {
        return binaryData == null ? null : java.util.Base64.getEncoder().encodeToString(binaryData);
    }
}
