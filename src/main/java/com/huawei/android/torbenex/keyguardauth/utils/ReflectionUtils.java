/*
 * Wraps the Java reflection calls for finding classes, constructors, fields and methods, creating
 * instances and invoking methods, so that none of these calls throws an Exception to the caller.
 * Each method returns null when a required argument is null or the underlying call throws;
 * setMethodAccessible simply returns. On a failure it logs a fixed message under TAG without the
 * exception details. Callers chain the methods, for example forName, then findDeclaredMethod, then
 * setMethodAccessible, then invokeMethod. Because a null from one step makes the next step return
 * null as well, the caller must check for null at the end of the chain.
 */
package com.huawei.android.torbenex.keyguardauth.utils;

import com.huawei.android.torbenex.util.log.TorbeNexLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wrapper class for reflection utilities to suppress reflection exceptions by return null or default values
 *
 */
public class ReflectionUtils {
    private static final String TAG = "KA_ReflectionUtils";

    /**
     * The constructor is private because the class offers only static helpers.
     */
    private ReflectionUtils() {

    }

    /**
     * Get class in string
     *
     */
    public static Class<?> forName(String className) {
        if (className == null) {
            return null;
        }
        Class returnClass = null;
        try {
            // Class.forName with one argument also initializes the class, so its static
            // initializers run on the first successful lookup.
            returnClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            TorbeNexLog.error(TAG, "getClass -> className not found");
        } catch (Exception e) {
            TorbeNexLog.error(TAG, "getClass -> className not found base exception");
        }
        return returnClass;
    }

    /**
     * Get constructor of given class
     *
     */
    public static Constructor<?> getConstructor(Class<?> clazz, Class<?>... parameterTypes) {
        if (clazz == null) {
            return null;
        }
        Constructor<?> returnConstructor = null;
        try {
            // Looks up only public constructors whose parameter list matches parameterTypes
            // exactly; an empty varargs array selects the public no-argument constructor.
            returnConstructor = clazz.getConstructor(parameterTypes);
        } catch (NoSuchMethodException e) {
            TorbeNexLog.error(TAG, "getConstructor -> NoSuchMethodException");
        } catch (Exception e) {
            TorbeNexLog.error(TAG, "getConstructor -> base exception");
        }
        return returnConstructor;
    }

    /**
     * Get field value of given class and field name
     *
     */
    public static Object getFieldValue(Class<?> clazz, String fieldValue, Class<?>... parameterTypes) {
        if (clazz == null || fieldValue == null) {
            return null;
        }
        Field declaredField;
        Object returnObject = null;
        try {
            // getDeclaredField finds fields declared on this class at any access level, but not
            // inherited ones.
            declaredField = clazz.getDeclaredField(fieldValue);
            // Passing the Class object as the target works for static fields, where Field.get
            // ignores the target. For an instance field, Field.get throws
            // IllegalArgumentException, and for an inaccessible field it throws
            // IllegalAccessException; both end in null through the last catch.
            returnObject = declaredField.get(clazz);
        } catch (SecurityException e) {
            TorbeNexLog.error(TAG, "getDeclaredField -> SecurityException");
        } catch (NoSuchFieldException e) {
            TorbeNexLog.error(TAG, "getDeclaredField -> NoSuchFieldException");
        } catch (Exception e) {
            TorbeNexLog.error(TAG, "getDeclaredField -> base exception");
        }
        return returnObject;
    }

    /**
     * Get declared method of given class
     *
     */
    public static Method findDeclaredMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        if (clazz == null || methodName == null) {
            return null;
        }
        Method method = null;
        try {
            // Finds a method declared directly on clazz at any access level, but not an inherited
            // one. A private method found here still needs setMethodAccessible before
            // invokeMethod.
            method = clazz.getDeclaredMethod(methodName, parameterTypes);
        } catch (SecurityException e) {
            TorbeNexLog.error(TAG, "getDeclaredMethod -> SecurityException");
        } catch (NoSuchMethodException e) {
            TorbeNexLog.error(TAG, "getDeclaredMethod -> NoSuchMethodException");
        } catch (Exception e) {
            TorbeNexLog.error(TAG, "getDeclaredMethod -> base exception");
        }
        return method;
    }

    /**
     * Get public method of given class
     *
     */
    public static Method findMethod(Class<?> clazz, String methodName, Class<?>... parameterTypes) {
        if (clazz == null || methodName == null) {
            return null;
        }
        Method method = null;
        try {
            // Finds a public method, including one inherited from a superclass or an interface.
            method = clazz.getMethod(methodName, parameterTypes);
        } catch (SecurityException e) {
            TorbeNexLog.error(TAG, "getMethod -> SecurityException");
        } catch (NoSuchMethodException e) {
            TorbeNexLog.error(TAG, "getMethod -> NoSuchMethodException");
        } catch (Exception e) {
            TorbeNexLog.error(TAG, "getMethod -> base exception");
        }
        return method;
    }

    /**
     * Invoke Method  with given method and args
     *
     */
    public static Object invokeMethod(Method method, Object obj, Object... args) {
        if (method == null) {
            return null;
        }
        Object returnObject = null;
        try {
            // obj may be null for a static method. Null comes back both for a void or
            // null-returning method and for a failed call, so the returned value alone does not
            // tell these cases apart.
            returnObject = method.invoke(obj, args);
        } catch (InvocationTargetException e) {
            TorbeNexLog.error(TAG, "invoke -> InvocationTargetException:");
        } catch (IllegalAccessException e) {
            TorbeNexLog.error(TAG, "invoke -> IllegalAccessException");
        } catch (IllegalArgumentException e) {
            TorbeNexLog.error(TAG, "invoke -> IllegalArgumentException");
        } catch (Exception e) {
            TorbeNexLog.error(TAG, "invoke -> base exception");
        }
        return returnObject;
    }

    /**
     * Create Instance of a given constructor
     *
     */
    public static Object createInstance(Constructor<?> constructor, Object... initargs) {
        if (constructor == null) {
            return null;
        }
        Object instanceObject = null;
        try {
            // An exception thrown inside the constructor body arrives wrapped in
            // InvocationTargetException, and the method then returns null.
            instanceObject = constructor.newInstance(initargs);
        } catch (IllegalAccessException e) {
            TorbeNexLog.error(TAG, "newInstance -> IllegalAccessException");
        } catch (InstantiationException e) {
            TorbeNexLog.error(TAG, "newInstance -> InstantiationException");
        } catch (InvocationTargetException e) {
            TorbeNexLog.error(TAG, "newInstance -> InvocationTargetException");
        } catch (Exception e) {
            TorbeNexLog.error(TAG, "newInstance -> base exception");
        }
        return instanceObject;
    }

    /**
     * Set accessible for a given method.
     *
     */
    public static void setMethodAccessible(Method method, boolean flag) {
        if (method == null) {
            return;
        }
        try {
            // The flag changes only on this Method object; other Method instances for the same
            // method keep their own setting.
            method.setAccessible(flag);
        } catch (SecurityException e) {
            TorbeNexLog.error(TAG, "setAccessible -> SecurityException");
        } catch (Exception e) {
            TorbeNexLog.error(TAG, "setAccessible -> base exception");
        }
    }
}
