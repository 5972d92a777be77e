package com.huawei.android.torbenex.para.receiver;

import android.content.Context;

/**
 * Handles a para broadcast.
 */
public interface ActionHandler {
    /**
     * Handles the broadcast.
     *
     * @param context a context
     * @param data what the broadcast carries (the push message, or the local push's type)
     */
    void dispatch(Context context, String data);
}
