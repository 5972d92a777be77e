package com.huawei.android.torbenex.keyguardauth.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Gets the result of the keyguard check (see {@link KeyguardUtils#sendMessage}): Message.what is 0 when the
 * lock was verified or there is no lock and 1 for "remind later", arg1 is 1 when the night update stays chosen,
 * obj is the lock type ({@code KeyguardSecurityModel.SecurityMode}). The caller overrides handleMessage.
 */
public class SecurityMessageHandler extends Handler {
    /**
     * Creates the handler.
     *
     * @param looper the thread that gets the result
     */
    public SecurityMessageHandler(Looper looper) {
        super(looper);
    }
}
