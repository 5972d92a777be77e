/*
 * Keeps the engine's config values in the private SharedPreferences file "torbenex_config", with a
 * read and a write method for each value type. A read returns the given default when the key is
 * absent. Every write uses apply(): other reads in the same process see the new value at once, and
 * the save to disk happens in the background.
 */
package com.huawei.android.torbenex;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.hms.dupdateengine.adapter.config.IConfig;

/**
 * The app's {@link IConfig}: keeps the config values in the SharedPreferences "torbenex_config".
 */
public class ConfigAdapter implements IConfig {
    private final SharedPreferences prefs;

    public ConfigAdapter(Context context) {
        prefs = context.getSharedPreferences("torbenex_config", Context.MODE_PRIVATE);
    }

    @Override
    public boolean readBooleanConfigValue(String key, boolean defaultValue) {
        // SharedPreferences throws ClassCastException if the key was stored under a different
        // type, so a key must always be read with the type it was written with.
        return prefs.getBoolean(key, defaultValue);
    }

    @Override
    public void writeBooleanConfigValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public int readIntConfigValue(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    @Override
    public void writeIntConfigValue(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public long readLongConfigValue(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    @Override
    public void writeLongConfigValue(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    @Override
    public String readStringConfigValue(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    @Override
    public void writeStringConfigValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
