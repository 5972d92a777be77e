package com.huawei.uikit.hwresources.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;

/**
 * Creates the variant of a widget that fits the device: phone, tv or watch.
 */
public final class HwWidgetInstantiator {
    /**
     * Phone (and any other handheld) type.
     */
    public static final int TYPE_PHONE = 0x01;

    /**
     * TV type.
     */
    public static final int TYPE_TV = 0x04;

    /**
     * Watch type.
     */
    public static final int TYPE_WATCH = 0x08;

    private static final String TAG = "HwWidgetInstantiator";

    private static final String UIKIT_PACKAGE = "com.huawei.uikit.";

    private HwWidgetInstantiator() {
    }

    /**
     * The device type, from the UI mode of the context's configuration.
     *
     * @param context the context
     * @param supportedTypes the types (bit flags) that the widget has a variant for
     * @param defaultType the type to use when the device's type is not supported
     * @return the device type when it is supported, otherwise defaultType
     */
    public static int getCurrentType(Context context, int supportedTypes, int defaultType) {
        int uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
        int type;
        if (uiMode == Configuration.UI_MODE_TYPE_WATCH) {
            type = TYPE_WATCH;
        } else if (uiMode == Configuration.UI_MODE_TYPE_TELEVISION) {
            type = TYPE_TV;
        } else {
            type = TYPE_PHONE;
        }
        return (supportedTypes & type) != 0 ? type : defaultType;
    }

    /**
     * The class name of the widget's variant for a device type: the "tv." or "watch." package beside the widget's.
     *
     * @param context the context
     * @param cls the widget's class
     * @param type the device type
     * @return the variant's class name; the widget's own name for a phone
     */
    public static String getDeviceClassName(Context context, Class<?> cls, int type) {
        String name = cls.getName();
        String prefix = type == TYPE_WATCH ? "watch." : (type == TYPE_TV ? "tv." : "");
        if (prefix.isEmpty() || !name.startsWith(UIKIT_PACKAGE)) {
            return name;
        }
        return UIKIT_PACKAGE + prefix + name.substring(UIKIT_PACKAGE.length());
    }

    /**
     * Creates the widget with its (Context) constructor: the named class when it is a subclass of the widget,
     * otherwise the widget itself.
     *
     * @param context the context
     * @param className the class to create
     * @param cls the widget's class
     * @return the new widget, or null when it can't be created
     */
    public static Object instantiate(Context context, String className, Class<?> cls) {
        Class<?> target = cls;
        try {
            Class<?> found = Class.forName(className);
            if (cls.isAssignableFrom(found)) {
                target = found;
            }
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "no class " + className + ", using " + cls.getName());
        }
        try {
            return target.getConstructor(Context.class).newInstance(context);
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException
                | InvocationTargetException e) {
            Log.e(TAG, "can't create " + target.getName() + ": " + e);
            return null;
        }
    }
}
