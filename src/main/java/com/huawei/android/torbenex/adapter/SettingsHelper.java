/*
 * Null-safe reads and writes of the Settings.Global and Settings.Secure tables. Each method first
 * rejects a null context or empty key, returning the caller's default or skipping the write.
 * Global access is also skipped while HwSubUserUtil.isNeedInterceptGlobal() is true: getters
 * return the default and putters store nothing. Secure access has no such check.
 */
package com.huawei.android.torbenex.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.android.torbenex.util.log.Logger;
import com.huawei.hms.dupdateengine.subuser.HwSubUserUtil;

/**
 * 存储辅助类
 *
 */
public class SettingsHelper {
    private SettingsHelper() {
    }

    /**
     * 从全局数据库获取int型数据
     *
     * @param context 上下文
     * @param key 关键字
     * @param def 默认值
     */
    public static int getGlobalInt(Context context, String key, int def) {
        // TextUtils.isEmpty treats both null and "" as empty, so an empty key returns def without
        // touching the resolver.
        if (context == null || TextUtils.isEmpty(key)) {
            Logger.error("TorbeNex", "context or key is null ,return defaultValue");
            return def;
        }

        // The intercept check runs before resolver access, so while it holds even existing keys
        // read as def.
        if (HwSubUserUtil.isNeedInterceptGlobal()) {
            Logger.warn("TorbeNex", "getGlobalInt return defaultValue for needIntercept");
            return def;
        }
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return def;
        }
        // Settings.Global.getInt returns def when the key is absent or its stored text is not an
        // integer; for example stored "abc" with def 5 yields 5.
        int value = Settings.Global.getInt(cr, key, def);
        Logger.info("TorbeNex", "getGlobalInt key: " + key + " default: " + def + " value: " + value);
        return value;
    }

    /**
     * 从全局数据库获取long型数据
     *
     * @param context 上下文
     * @param key 关键字
     * @param def 默认值
     */
    public static long getGlobalLong(Context context, String key, long def) {
        if (context == null || TextUtils.isEmpty(key)) {
            Logger.error("TorbeNex", "context or key is null ,return defaultValue");
            return def;
        }

        if (HwSubUserUtil.isNeedInterceptGlobal()) {
            Logger.warn("TorbeNex", "getGlobalLong return defaultValue for needIntercept");
            return def;
        }
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return def;
        }
        // Same fallback as getGlobalInt: a missing or non-numeric value, including one beyond the
        // long range, returns def.
        long value = Settings.Global.getLong(cr, key, def);
        Logger.info("TorbeNex", "getGlobalLong key: " + key + " default: " + def + " value: " + value);

        return value;
    }

    /**
     * 从全局数据库获取String型数据
     *
     * @param context 上下文
     * @param key 关键字
     * @param defaultValue 默认值
     */
    public static String getGlobalString(Context context, String key, @NonNull String defaultValue) {
        if (context == null || TextUtils.isEmpty(key)) {
            Logger.error("TorbeNex", "context or key is null, return defaultValue");
            return defaultValue;
        }

        if (HwSubUserUtil.isNeedInterceptGlobal()) {
            Logger.warn("TorbeNex", "getGlobalString return defaultValue for needIntercept");
            return defaultValue;
        }
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return defaultValue;
        }
        // An absent key maps to defaultValue, while a stored "" is returned as is; unlike the
        // numeric getters, the value read is not logged.
        String value = Settings.Global.getString(cr, key);
        return value == null ? defaultValue : value;
    }

    /**
     * 从安全数据库获取int型数据
     *
     * @param context 上下文
     * @param key 关键字
     * @param def 默认值
     */
    public static int getSecureInt(Context context, String key, int def) {
        if (context == null || TextUtils.isEmpty(key)) {
            Logger.error("TorbeNex", "context or key is null ,return defaultValue");
            return def;
        }

        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return def;
        }
        // No intercept check applies to the Secure table, so this reads even while global access
        // is blocked.
        int value = Settings.Secure.getInt(cr, key, def);
        Logger.info("TorbeNex", "getSecureInt key: " + key + " value: " + value);

        return value;
    }

    /**
     * 从安全数据库获取String型数据
     *
     * @param context 上下文
     * @param key 关键字
     * @param defaultValue 默认值
     */
    public static String getSecureString(Context context, String key, @NonNull String defaultValue) {
        if (context == null || TextUtils.isEmpty(key)) {
            Logger.error("TorbeNex", "context or key is null ,return defaultValue");
            return defaultValue;
        }

        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return defaultValue;
        }

        String value = Settings.Secure.getString(cr, key);
        // Unlike getGlobalString, the raw value, including null, is logged before the default is
        // substituted.
        Logger.info("TorbeNex", "getSecureString key: " + key + " value: " + value);
        return value == null ? defaultValue : value;
    }

    /**
     * 将全局数据库中的数据设置为 int 类型
     *
     * @param context 上下文
     * @param key 关键字
     * @param value 值
     */
    public static void putGlobalInt(Context context, String key, int value) {
        if (context == null || TextUtils.isEmpty(key)) {
            Logger.error("TorbeNex", "context or key is null, not put to global Table");
            return;
        }

        if (HwSubUserUtil.isNeedInterceptGlobal()) {
            Logger.warn("TorbeNex", "putGlobalInt, not put to Global for needIntercept");
            return;
        }
        Logger.info("TorbeNex", "putGlobalInt key:" + key + "; value:" + value);
        try {
            // putInt stores the value as decimal text; only SecurityException is caught, so any
            // other exception reaches the caller.
            Settings.Global.putInt(context.getContentResolver(), key, value);
        } catch (SecurityException e) {
            Logger.error("TorbeNex", "putGlobalInt SecurityException");
        }
    }

    /**
     * 将全局数据库中的数据设置为 long 类型
     *
     * @param context 上下文
     * @param key 关键字
     * @param value 值
     */
    public static void putGlobalLong(Context context, String key, long value) {
        if (context == null || TextUtils.isEmpty(key)) {
            Logger.error("TorbeNex", "context or key is null, not put to global Table");
            return;
        }

        if (HwSubUserUtil.isNeedInterceptGlobal()) {
            Logger.warn("TorbeNex", "putGlobalLong, not put to Global for needIntercept");
            return;
        }
        Logger.info("TorbeNex", "putGlobalLong key:" + key + "; value:" + value);
        try {
            // Same guards as putGlobalInt: an empty key or active intercept returns before the
            // info log, so a skipped write leaves only the error or warn line.
            Settings.Global.putLong(context.getContentResolver(), key, value);
        } catch (SecurityException e) {
            Logger.error("TorbeNex", "putGlobalLong SecurityException");
        }
    }

    /**
     * 对安全数据库中 put 值
     *
     * @param context 上下文
     * @param key     关键字
     * @param value   值
     */
    public static void putSecureInt(Context context, String key, int value) {
        if (context == null || TextUtils.isEmpty(key)) {
            Logger.error("TorbeNex", "context or key is null, not put to secure Table");
            return;
        }

        // Secure writes skip the intercept check and are logged before the write, so the log shows
        // the attempt even when it is then rejected.
        Logger.info("TorbeNex", "putIntoSecureTable key:" + key + "; value:" + value);
        try {
            Settings.Secure.putInt(context.getContentResolver(), key, value);
        } catch (SecurityException e) {
            Logger.error("TorbeNex", "putIntoSecureTable SecurityException");
        }
    }

    /**
     * 将全局数据库中的数据设置为 String 类型
     *
     * @param context 上下文
     * @param key 关键字
     * @param value 值
     */
    public static void putGlobalString(Context context, String key, @Nullable String value) {
        // Delegates with quiet set to false, so the key, value and success flag are logged.
        putGlobalStringQuietly(context, key, value, false);
    }

    /**
     * 同putGlobalString, 但支持不打印log
     *
     * @param context 上下文
     * @param key 关键字
     * @param value 值
     * @param quiet 否不打印log, 开关
     */
    public static void putGlobalStringQuietly(Context context, String key, @Nullable String value, boolean quiet) {
        if (context == null || TextUtils.isEmpty(key)) {
            Logger.error("TorbeNex", "context or key is null ,not put to Global Table");
            return;
        }

        if (HwSubUserUtil.isNeedInterceptGlobal()) {
            Logger.warn("TorbeNex", "setGlobalString, not put to Global for needIntercept");
            return;
        }
        ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return;
        }
        // No exception is caught here, so a SecurityException from the write propagates; the
        // returned success flag is only logged.
        boolean success = Settings.Global.putString(cr, key, value);
        // quiet suppresses only this info line; the error and warn logs above are still written.
        if (!quiet) {
            Logger.info("TorbeNex", "setGlobalString key: " + key + " value: " + value + " success: " + success);
        }
    }

    /**
     * 将安全数据库中的数据设置为 String 类型
     *
     * @param context 上下文
     * @param key   关键字
     * @param value 值
     */
    public static void putSecureString(Context context, String key, @Nullable String value) {
        if (context == null || TextUtils.isEmpty(key)) {
            Logger.error("TorbeNex", "context or key is null ,not put to Secure Table");
            return;
        }

        final ContentResolver cr = context.getContentResolver();
        if (cr == null) {
            return;
        }
        // A null value is handed to the table unchanged; as in putGlobalStringQuietly, a write
        // exception is not caught.
        boolean success = Settings.Secure.putString(cr, key, value);
        Logger.info("TorbeNex", "setSecureString key: " + key + " value: " + value + " success: " + success);
    }
}
