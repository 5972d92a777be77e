package com.huawei.android.torbenex.protocol;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Computes the digest of a file.
 */
public class EncryptCalculator {
    /**
     * The digests.
     */
    public enum EncryptMode {
        SHA256("SHA-256");

        private final String algorithm;

        EncryptMode(String algorithm) {
            this.algorithm = algorithm;
        }
    }

    /**
     * The digest of a file in lower-case hex.
     *
     * @param path the file
     * @param mode the digest
     * @return the digest, or null when the file can't be read
     */
    public String hashFile(String path, EncryptMode mode) {
        try (InputStream input = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance(mode.algorithm);
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            TorbeNexLog.error("EncryptCalculator", "hashFile: " + e.getMessage());
            return null;
        }
    }
}
