package com.huawei.android.torbenex.protocol;

import android.os.Handler;
import android.os.Message;

/**
 * Checks the digest of a downloaded file and tells the handler: {@link #MSG_OK} when it matches the expected one,
 * {@link #MSG_FAIL} (with the reason as the message's object) when not.
 */
public class Sha256Task implements Runnable {
    /**
     * The digest matches.
     */
    public static final int MSG_OK = 10;

    /**
     * The digest does not match, or the file can't be read.
     */
    public static final int MSG_FAIL = 11;

    private final String filePath;

    private final Handler handler;

    private final String expectedHash;

    private final EncryptCalculator.EncryptMode mode;

    private volatile boolean isCanceled;

    /**
     * A check of a file.
     *
     * @param filePath the file
     * @param handler the handler that learns the result
     * @param expectedHash the expected digest in hex
     * @param mode the digest
     * @param isPhoneOrTablet whether the device is a phone or tablet (the check runs alike on all devices)
     */
    public Sha256Task(String filePath, Handler handler, String expectedHash, EncryptCalculator.EncryptMode mode,
            boolean isPhoneOrTablet) {
        this.filePath = filePath;
        this.handler = handler;
        this.expectedHash = expectedHash;
        this.mode = mode;
    }

    /**
     * Cancels the check: the handler learns nothing.
     */
    public void cancel() {
        isCanceled = true;
    }

    @Override
    public void run() {
        String actual = new EncryptCalculator().hashFile(filePath, mode);
        if (isCanceled) {
            return;
        }
        Message message = handler.obtainMessage();
        if (actual != null && actual.equalsIgnoreCase(expectedHash)) {
            message.what = MSG_OK;
        } else {
            message.what = MSG_FAIL;
            message.obj = actual == null ? "file not readable" : "digest mismatch";
        }
        handler.sendMessage(message);
    }
}
