/*
 * Accepts a file only when its SHA-256 hash matches the expected value, ignoring letter case, and
 * CloudRomUtils.isSameApkPackage agrees for the file and dstPath. The result is reported through
 * VerifyListener after onStart.
 */
package com.huawei.android.torbenex.task;

import androidx.annotation.NonNull;

import com.huawei.android.torbenex.cloudrom.utils.CloudRomUtils;
import com.huawei.android.torbenex.protocol.EncryptCalculator;
import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * verify file
 *
 */
public class VerifyTask implements Runnable {
    private String filePath;
    private String expectedHash;
    private String dstPath;
    private VerifyListener listener;

    public VerifyTask(@NonNull String filePath, @NonNull String expectedHash, @NonNull String dstPath,
            @NonNull VerifyListener listener) {
        this.filePath = filePath;
        this.expectedHash = expectedHash;
        this.dstPath = dstPath;
        this.listener = listener;
    }

    private boolean verifyFile() {
        EncryptCalculator calculator = new EncryptCalculator();
        String actualHash = calculator.hashFile(filePath, EncryptCalculator.EncryptMode.SHA256);
        // A hash of "AB12" matches "ab12". Because of the short-circuit, the package comparison
        // runs only after the hash matches.
        if (actualHash.equalsIgnoreCase(expectedHash)
                && CloudRomUtils.isSameApkPackage(filePath, dstPath)) {
            TorbeNexLog.debug("CLOUD_OUC", "verify dstFile success " + dstPath);
            return true;
        }

        TorbeNexLog.info("CLOUD_OUC", "verify dstFile failed " + dstPath);
        return false;
    }

    @Override
    public void run() {
        listener.onStart();
        boolean isSuccess = verifyFile();
        if (isSuccess) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    public interface VerifyListener {
        void onStart();

        void onSuccess();

        void onFailure();
    }
}
