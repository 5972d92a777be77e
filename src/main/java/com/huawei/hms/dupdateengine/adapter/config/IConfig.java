/*
 * Interface for persistent settings by key, with a read and a write for each of boolean, int, long
 * and string; each read takes a default value.
 */
package com.huawei.hms.dupdateengine.adapter.config;

/**
 * Reads and writes the persistent config values by key.
 */
public interface IConfig {
    boolean readBooleanConfigValue(String key, boolean defaultValue);

    void writeBooleanConfigValue(String key, boolean value);

    int readIntConfigValue(String key, int defaultValue);

    void writeIntConfigValue(String key, int value);

    long readLongConfigValue(String key, long defaultValue);

    void writeLongConfigValue(String key, long value);

    String readStringConfigValue(String key, String defaultValue);

    void writeStringConfigValue(String key, String value);
}
