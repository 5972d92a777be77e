package com.huawei.android.torbenex.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out task and request ids, unique while the app runs.
 */
public class SequenceGenerator {
    private static final AtomicInteger SEQUENCE = new AtomicInteger();

    public static int nextSequence() {
        return SEQUENCE.incrementAndGet() & Integer.MAX_VALUE;
    }
}
