package com.huawei.android.torbenex.keyguardauth.common;

public abstract class AbsKeyguardInputRule {

    /**
     * calculate lock time according to failed times.
     * @param times failed times
     * @return locked time
     */
    public abstract long getLockTime(int times);
}
