package com.huawei.watch.home.plugins;

import android.content.Context;

public interface Plugin {

    int INVALID_ID = -1;

    default int getSortOrder() {
        return INVALID_ID;
    }

    /**
     * 插件上下文变更
     *
     * @param orig 原上下文
     * @param context new context
     */
    default void onContextChanged(Context orig, Context context) {

    }

    default void onDestroy() {

    }
}
