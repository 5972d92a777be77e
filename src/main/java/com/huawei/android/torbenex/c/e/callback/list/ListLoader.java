package com.huawei.android.torbenex.c.e.callback.list;

import androidx.annotation.NonNull;

/**
 * Loads the all-scene devices of one channel.
 */
public interface ListLoader {
    /**
     * Loads the devices; the callback hears the list once.
     *
     * @param listCallback hears the devices
     */
    void loadList(@NonNull ListCallback listCallback);
}
