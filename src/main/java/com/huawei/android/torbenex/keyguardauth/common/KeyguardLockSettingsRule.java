package com.huawei.android.torbenex.keyguardauth.common;

/**
 * Lock time config:
 * 30s below 30 failed times, doubled every 10 failed times from 30 on,
 * and one day from 140 failed times on.
 */
public class KeyguardLockSettingsRule extends AbsKeyguardInputRule {
    private static final long FAILURE_TIMEOUT_MS = 30 * 1000L;

    private static final int[] CHANCE_STAGE
            = new int[]{30, 140};

    @Override
    public long getLockTime(int times) {
        int starFail = CHANCE_STAGE[0];
        long lockTime = FAILURE_TIMEOUT_MS;
        if (times >= starFail) {
            int endFail = CHANCE_STAGE[1];
            if (times >= endFail) {
                lockTime = 24 * 60 * 60 * 1000;
            } else {
                lockTime = FAILURE_TIMEOUT_MS << ((times - starFail) / 10);
            }
        }
        return lockTime;
    }
}
