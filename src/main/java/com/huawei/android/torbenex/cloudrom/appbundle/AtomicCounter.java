/*
 * Increment and decrement change one AtomicInteger atomically, so threads may call them at once;
 * getCount reads the value at that moment.
 */
package com.huawei.android.torbenex.cloudrom.appbundle;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the install sessions that are still open.
 */
public class AtomicCounter {
    private final AtomicInteger count = new AtomicInteger();

    public void increment() {
        count.incrementAndGet();
    }

    public void decrement() {
        count.decrementAndGet();
    }

    public int getCount() {
        return count.get();
    }
}
