/*
 * Declares four methods: verify-only query, unlock-attempt reporting with user and timeout,
 * dismissal, message hiding.
 */
package com.huawei.android.torbenex.keyguardauth.utils;

public interface KeyguardSecurityCallback {
    public boolean isVerifyUnlockOnly();
    public void reportUnlockAttempt(int userId, boolean success, int timeoutMs);
    public void dismiss(boolean securityVerified);
    public void hideMessage(boolean clear);
}
