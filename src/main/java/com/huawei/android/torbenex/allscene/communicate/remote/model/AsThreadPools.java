package com.huawei.android.torbenex.allscene.communicate.remote.model;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background threads of the all-scene devices' work that may wait on a device, such as fetching a changelog.
 */
public final class AsThreadPools {
    private static final ExecutorService SECONDARY = Executors.newFixedThreadPool(2);

    private AsThreadPools() {
    }

    public static ExecutorService getSecondaryExecutor() {
        return SECONDARY;
    }
}
