package com.huawei.android.torbenex.protocol;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

/**
 * Verifies a downloaded file against its expected hash on a thread of its own and tells a handler:
 * {@link #MSG_VERIFY_OK}, or {@link #MSG_VERIFY_FAILED} with obj the reason.
 */
public class Sha256Task implements Runnable {
    /**
     * The file matches its hash.
     */
    public static final int MSG_VERIFY_OK = 10;

    /**
     * The file doesn't match its hash (obj says why).
     */
    public static final int MSG_VERIFY_FAILED = 11;

    private final String filePath;

    private final Handler handler;

    private final String expectedHash;

    private final EncryptCalculator.EncryptMode mode;

    private final boolean isBackground;

    private final EncryptCalculator calculator = new EncryptCalculator();

    private volatile boolean isCancelled = false;

    /**
     * A verification.
     *
     * @param filePath the file
     * @param handler told the result
     * @param expectedHash the expected hash, in hex
     * @param mode the hash
     * @param isBackground whether the thread runs at background priority
     */
    public Sha256Task(String filePath, Handler handler, String expectedHash, EncryptCalculator.EncryptMode mode,
        boolean isBackground) {
        this.filePath = filePath;
        this.handler = handler;
        this.expectedHash = expectedHash;
        this.mode = mode;
        this.isBackground = isBackground;
    }

    @Override
    public void run() {
        if (isBackground) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        }
        String hash = calculator.hashFile(filePath, mode);
        if (isCancelled) {
            TorbeNexLog.info("PROTOCOL_OUC", "Sha256Task cancelled");
            return;
        }
        Message msg;
        if (!hash.isEmpty() && hash.equalsIgnoreCase(expectedHash)) {
            msg = handler.obtainMessage(MSG_VERIFY_OK);
        } else {
            msg = handler.obtainMessage(MSG_VERIFY_FAILED, hash.isEmpty() ? "file unreadable" : "hash mismatch");
        }
        handler.sendMessage(msg);
    }

    /**
     * Stops the verification; the handler is told nothing.
     */
    public void cancel() {
        isCancelled = true;
        calculator.cancel();
    }
}
