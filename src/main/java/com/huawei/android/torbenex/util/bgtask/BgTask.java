package com.huawei.android.torbenex.util.bgtask;

/**
 * A piece of background work that keeps the app alive until it has finished.
 */
public interface BgTask {
    boolean isFinished();
}
