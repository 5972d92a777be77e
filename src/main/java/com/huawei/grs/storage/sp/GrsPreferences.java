package com.huawei.grs.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The route client's cache: the shared preferences {@value #FILE_NAME}.
 */
public final class GrsPreferences {
    /**
     * Name of the shared preferences.
     */
    public static final String FILE_NAME = "grs_sdk_cache";

    private final SharedPreferences preferences;

    private GrsPreferences(Context context) {
        preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The cache of an app.
     *
     * @param context a context of the app
     * @return the cache
     */
    public static GrsPreferences getInstance(Context context) {
        return new GrsPreferences(context);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Empties the cache.
     */
    public void removeSpFile() {
        preferences.edit().clear().apply();
    }
}
