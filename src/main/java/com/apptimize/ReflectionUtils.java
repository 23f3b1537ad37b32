/*
 * Reflection helpers that look up methods and fields by name, walking from a class up through its
 * superclasses, and read field values from objects. Checked reflection failures are rethrown
 * unchanged through sneakyThrow, so callers receive NoSuchFieldException, NoSuchMethodException or
 * IllegalAccessException without wrapping. findAccessibleField makes the field it finds
 * accessible, so private fields can be read.
 */
package com.apptimize;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtils {
    private static final String className = ReflectionUtils.class.getSimpleName();

    private static final String[] literals = {
           "".intern(), "".intern()

    };

    /**
     * Returns null for a class that declares more than two methods. Otherwise it returns the first
     * declared method whose name, split on a fixed separator, ends in a segment other than a fixed
     * one. Reflection does not guarantee the order of declared methods.
     */
    public static String findMethodName(Class<?> cls) {
        int flowGuard = TaskRunner.flowGuard;
        Method[] declaredMethods = cls.getDeclaredMethods();

        if (declaredMethods.length > 2) {
            return null;
        }

        for (int i = 0; i < declaredMethods.length; i++) {
            String[] split = declaredMethods[i].getName().split(literals[1]);

            if (split.length > 0 && !split[split.length - 1].equals(literals[0])) {
                return declaredMethods[i].getName();
            }
            if (flowGuard != 0) {
                break;
            }
        }

        return null;
    }

    /**
     * Parameter types must match exactly. When the method is not declared here, the search
     * recurses to the superclass, and running past the root ends it with NoSuchMethodException
     * naming the method.
     */
    public static Method findMethod(Class<?> c, String methodName, Class<?>... parameterTypes) throws NoSuchMethodException {
        try {
            if (c == null) {
                throw new NoSuchMethodException(methodName);
            }
            try {
                return c.getDeclaredMethod(methodName, parameterTypes);
            } catch (NoSuchMethodException e) {
                return findMethod(c.getSuperclass(), methodName, parameterTypes);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private static Field findFieldInHierarchy(Class<?> c, String fieldName) throws NoSuchFieldException {
        // The search stops at Object, so fields declared on Object itself are never found.
        if (c == null || c == Object.class) {
            throw new NoSuchFieldException((c == null ? null : c.getName()) + "" + fieldName);
        }
        try {
            return c.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            return findFieldInHierarchy(c.getSuperclass(), fieldName);
        }
    }

    /**
     * Compares the fully qualified names of the object's class and its superclasses only, not its
     * interfaces. A null object throws NullPointerException.
     */
    public static boolean isInstanceOfNamed(Object object, String className) {
        int flowGuard = TaskRunner.flowGuard;
        for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().equals(className)) {
                return true;
            }
            if (flowGuard != 0) {
                break;
            }
        }
        return false;
    }

    /**
     * Returns the first declared method with this name regardless of parameters, so when a method
     * is overloaded the result depends on reflection order.
     */
    public static Method findMethodByName(Class<?> c, String methodName) {
        try {
            int flowGuard = TaskRunner.flowGuard;
            if (c == null) {
                throw new NoSuchMethodException(methodName);
            }
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(methodName)) {
                    return method;
                }
                if (flowGuard != 0) {
                    break;
                }
            }
            return findMethodByName(c.getSuperclass(), methodName);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static int getIntField(Object object, String fieldName) {
        try {
            // Field.getInt rejects fields that cannot widen to int, so a long field fails here
            // with IllegalArgumentException.
            return findAccessibleField(object.getClass(), fieldName).getInt(object);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static long getLongField(Object object, String fieldName) {
        try {
            return findAccessibleField(object.getClass(), fieldName).getLong(object);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static Field findAccessibleField(Class<?> c, String fieldName) throws NoSuchFieldException {
        // The name is built from the starting class, so the rethrown exception names that class
        // rather than the one where the search ended.
        String fullFieldName = c.getName() + "" + fieldName;
        try {
            Field field = findFieldInHierarchy(c, fieldName);
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new NoSuchFieldException(fullFieldName);
        }
    }

    public static String getClassName(Class<?> cls) {
        return cls.getName().replace("", "");
    }

    public static Object getFieldValue(Object object, String fieldName) {
        try {
            return findAccessibleField(object.getClass(), fieldName).get(object);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /** Rethrows the given throwable unchanged without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
