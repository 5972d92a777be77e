package com.huawei.uikit.hwcommon.utils;

import android.util.Log;

import java.lang.reflect.Field;

/**
 * Reads and writes fields that a widget's framework class keeps private.
 */
public final class HwReflectUtil {
    private static final String TAG = "HwReflectUtil";

    private HwReflectUtil() {
    }

    /**
     * Reads a field.
     *
     * @param target the object
     * @param fieldName the field's name
     * @param cls the class that declares the field
     * @return the value, or null when the field can't be read
     */
    public static Object getObject(Object target, String fieldName, Class<?> cls) {
        try {
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (NoSuchFieldException | IllegalAccessException | RuntimeException e) {
            Log.w(TAG, "can't read " + cls.getName() + "." + fieldName + ": " + e);
            return null;
        }
    }

    /**
     * Writes a field.
     *
     * @param fieldName the field's name
     * @param target the object
     * @param value the new value
     * @param cls the class that declares the field
     */
    public static void setObject(String fieldName, Object target, Object value, Class<?> cls) {
        try {
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, value);
        } catch (NoSuchFieldException | IllegalAccessException | RuntimeException e) {
            Log.w(TAG, "can't write " + cls.getName() + "." + fieldName + ": " + e);
        }
    }
}
