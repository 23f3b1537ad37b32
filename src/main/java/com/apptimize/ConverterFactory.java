/*
 * Builds ViewAccessor objects that read and write one property of a view class through public
 * methods found by reflection. The create, fromMethod and createAccessor entry points all turn a
 * property name into the candidate method names and pass them to forMethods. forMethods picks a
 * getter and a setter by exact type match and wraps them in a MethodAccessor. A method that is not
 * found only shows up when get or set is called, as a SettingsException.
 */
package com.apptimize;

import java.lang.reflect.Method;

/**
 * Makes view accessors that read and write a property through the view's methods.
 */
class ConverterFactory {
    /** An accessor through the getter ("get" or "is" + name) and setter ("set" + name). */
    static <T, V> ViewAccessor<T, V> create(Class<V> viewClass, Class<T> valueType, String name) {
        // For name "Enabled" the candidates are "getEnabled", "isEnabled" and "setEnabled", tried
        // in that order, so a getX method wins over an isX method.
        return forMethods(viewClass, valueType, "get" + name, "is" + name, "set" + name);
    }

    /**
     * Same result as create.
     */
    static <T, V> ViewAccessor<T, V> fromMethod(Class<V> viewClass, Class<T> valueType, String name) {
        return create(viewClass, valueType, name);
    }

    /**
     * Same result as create.
     */
    static <T, V> ViewAccessor<T, V> createAccessor(Class<V> viewClass, Class<T> valueType, String name) {
        return create(viewClass, valueType, name);
    }

    /**
     * An accessor through the named methods: the first of them that takes no argument and returns
     * the value type reads, the first that takes one value reads... writes.
     */
    static <T, V> ViewAccessor<T, V> forMethods(Class<V> viewClass, Class<T> valueType, String... names) {
        // Both stay null until a matching method is found; a null here makes the matching get or
        // set throw later instead of failing now.
        Method getter = null;
        Method setter = null;
        for (String name : names) {
            // getMethods lists public methods, inherited ones included, so methods declared on a
            // superclass such as View are found as well.
            for (Method method : viewClass.getMethods()) {
                if (!method.getName().equals(name)) {
                    continue;
                }
                Class<?>[] parameters = method.getParameterTypes();
                // Types are compared with ==, so boolean.class matches only a primitive boolean
                // return and never Boolean; valueType must be the exact primitive or class used in
                // the signature.
                if (getter == null && parameters.length == 0 && method.getReturnType() == valueType) {
                    getter = method;
                } else if (setter == null && parameters.length == 1 && parameters[0] == valueType) {
                    setter = method;
                }
            }
        }
        return new MethodAccessor<T, V>(viewClass, getter, setter);
    }

    /** Reads and writes a view property through methods. */
    static class MethodAccessor<T, V> extends ViewAccessor<T, V> {
        private final Class<V> viewClass;
        private final Method getter;
        private final Method setter;

        MethodAccessor(Class<V> viewClass, Method getter, Method setter) {
            this.viewClass = viewClass;
            this.getter = getter;
            this.setter = setter;
        }

        @Override
        public Class<V> getViewClass() {
            return viewClass;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get(V view) throws SettingsException {
            // The exception carries the view class name when no getter was found.
            if (getter == null) {
                throw new SettingsException(viewClass.getName());
            }
            // invoke boxes a primitive result; the cast to T is unchecked, so a type mismatch
            // surfaces only where the caller uses the value.
            try {
                return (T) getter.invoke(view);
            } catch (ReflectiveOperationException e) {
                // Reflective failures, including an exception thrown by the getter itself, are
                // reported with the getter's method name.
                throw new SettingsException(getter.getName());
            }
        }

        @Override
        public void set(V view, T value) throws SettingsException {
            // Without a setter the property is read-only and every write throws.
            if (setter == null) {
                throw new SettingsException(viewClass.getName());
            }
            try {
                setter.invoke(view, value);
            } catch (ReflectiveOperationException e) {
                throw new SettingsException(setter.getName());
            }
        }
    }
}
