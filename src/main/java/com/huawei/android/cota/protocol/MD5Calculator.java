package com.huawei.android.cota.protocol;

import android.text.TextUtils;

import com.huawei.android.torbenex.protocol.EncryptCalculator;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * MD5 hashes of downloaded files and of strings, in lower-case hex.
 */
public class MD5Calculator {
    /**
     * The MD5 of a file.
     *
     * @param path the file
     * @return the hash, or null when the file can't be read
     */
    public static String calculateMD5(String path) {
        String md5 = new EncryptCalculator().hashFile(path, EncryptCalculator.EncryptMode.MD5);
        return TextUtils.isEmpty(md5) ? null : md5;
    }

    /**
     * The MD5 of a string's UTF-8 bytes.
     *
     * @param value the string
     * @return the hash, or null for null
     */
    public static String getMD5Value(String value) {
        if (value == null) {
            return null;
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(value.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
