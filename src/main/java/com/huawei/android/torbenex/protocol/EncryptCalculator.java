package com.huawei.android.torbenex.protocol;

import com.huawei.android.torbenex.util.OucFileUtils;

/**
 * Hashes downloaded files to compare them with the hash the server gave.
 */
public class EncryptCalculator {
    /**
     * The hash functions.
     */
    public enum EncryptMode {
        SHA256
    }

    /**
     * The hash of a file.
     *
     * @param path the file
     * @param mode the hash function
     * @return the hash in lower-case hex, "" when the file can't be read
     */
    public String hashFile(String path, EncryptMode mode) {
        return OucFileUtils.computeSha256(path);
    }
}
