package com.huawei.android.torbenex.keyguardauth.utils;

import android.content.Context;

/**
 * Resources looked up by name.
 */
public class ResourceUtils {
    private ResourceUtils() {
    }

    /**
     * The id of a view by its name.
     *
     * @param context a context of the app
     * @param name the id name
     * @return the id, 0 when there is none
     */
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
