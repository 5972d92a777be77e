/*
 * Callbacks that StatusObservable calls for countdown updates and completion.
 */
package com.huawei.android.torbenex.keyguardauth.retry;

public interface AttemptObserver {
    void onFinished();

    void onTimeChanged(AttemptState state);
}
