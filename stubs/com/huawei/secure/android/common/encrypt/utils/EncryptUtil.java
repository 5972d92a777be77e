// Stand-in for Huawei SecureKit's EncryptUtil (not served by Maven Central): secure random strings from the JDK.
package com.huawei.secure.android.common.encrypt.utils;

import java.security.SecureRandom;

/**
 * Random strings for request ids and keys.
 */
public final class EncryptUtil {
    private static final SecureRandom RANDOM = new SecureRandom();

    private EncryptUtil() {
    }

    /**
     * A secure random string.
     *
     * @param length how many random bytes
     * @return the bytes in hexadecimal (twice as many characters)
     */
    public static String generateSecureRandomStr(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        StringBuilder hex = new StringBuilder(length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }
}
