// Stand-in for Huawei's HwCustUtils (the customisation factory of the Huawei framework): builds the Impl of a HwCust class.
package com.huawei.android.cust;

import java.lang.reflect.Constructor;

/**
 * Builds a customisation object: the class named as the given one with "Impl" appended when it exists (the
 * customisation of this device), else the given class (no customisation), with the constructor that takes the
 * arguments.
 */
public class HwCustUtils {
    /**
     * Builds a customisation object.
     *
     * @param cls the base class of the customisation
     * @param args the constructor's arguments
     * @return the object, or null when neither class has a constructor for the arguments
     */
    public static Object createObj(Class<?> cls, Object... args) {
        try {
            return newInstance(Class.forName(cls.getName() + "Impl"), args);
        } catch (ClassNotFoundException e) {
            return newInstance(cls, args);
        }
    }

    private static Object newInstance(Class<?> cls, Object[] args) {
        for (Constructor<?> constructor : cls.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length != args.length) {
                continue;
            }
            boolean isMatch = true;
            for (int i = 0; i < types.length && isMatch; i++) {
                isMatch = args[i] == null ? !types[i].isPrimitive() : wrap(types[i]).isInstance(args[i]);
            }
            if (isMatch) {
                try {
                    return constructor.newInstance(args);
                } catch (ReflectiveOperationException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        return type == boolean.class ? Boolean.class : type == int.class ? Integer.class
            : type == long.class ? Long.class : Object.class;
    }
}
