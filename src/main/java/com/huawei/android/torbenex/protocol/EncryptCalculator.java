package com.huawei.android.torbenex.protocol;

import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.huawei.hms.dupdateengine.common.util.StreamUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Hashes downloaded files to verify them.
 */
public class EncryptCalculator {
    private static final String TAG = "PROTOCOL_OUC";

    private static final int BUFFER_SIZE = 8192;

    private volatile boolean isCancelled = false;

    /**
     * Hashes a file.
     *
     * @param path the file
     * @param mode the hash
     * @return the hash in lower-case hex, "" when the file can't be read or the hashing was cancelled
     */
    public String hashFile(String path, EncryptMode mode) {
        InputStream input = null;
        try {
            MessageDigest digest = MessageDigest.getInstance(mode.getAlgorithm());
            input = new FileInputStream(path);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = input.read(buffer)) != -1) {
                if (isCancelled) {
                    return "";
                }
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte value : digest.digest()) {
                hex.append(String.format(Locale.ROOT, "%02x", value));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            TorbeNexLog.error(TAG, "hashFile failed: " + e.getClass().getSimpleName());
            return "";
        } finally {
            StreamUtils.closeStream(input, "hashFile");
        }
    }

    /**
     * Stops a hashing that runs.
     */
    public void cancel() {
        isCancelled = true;
    }

    /**
     * The hashes.
     */
    public enum EncryptMode {
        /**
         * SHA-256.
         */
        SHA256("SHA-256"),

        /**
         * MD5 (the old COTA's file lists).
         */
        MD5("MD5");

        private final String algorithm;

        EncryptMode(String algorithm) {
            this.algorithm = algorithm;
        }

        public String getAlgorithm() {
            return algorithm;
        }
    }
}
