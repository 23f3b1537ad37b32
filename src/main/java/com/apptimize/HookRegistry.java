package com.apptimize;

import android.os.Build;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the hooks registered for methods and runs them when a hooked call is routed
 * through {@link #interceptCall}.
 */
public class HookRegistry {
    private static final Map<Method, List<Hook>> hooks = new ConcurrentHashMap<>();
    private static final ThreadLocal<Integer> invoking = new ThreadLocal<>();
    private static volatile boolean enabled = true;
    private static volatile boolean override = false;

    public static void hook(Method method, Hook hook) {
        List<Hook> list = hooks.get(method);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            hooks.put(method, list);
        }
        list.add(hook);
    }

    public static void hookWithArgs(Method method, Hook hook) {
        hook(method, hook);
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void setOverride(boolean value) {
        override = value;
    }

    public static boolean isNougat() {
        return Build.VERSION.SDK_INT >= 24;
    }

    public static boolean isInvoking() {
        Integer depth = invoking.get();
        return depth != null && depth > 0;
    }

    public static Object interceptCall(Object thisObject, Method method, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5, Object arg6) {
        Object[] all = {arg1, arg2, arg3, arg4, arg5, arg6};
        Object[] args = new Object[method.getParameterTypes().length];
        System.arraycopy(all, 0, args, 0, args.length);
        List<Hook> list = hooks.get(method);
        if (list != null && (enabled || override)) {
            Integer depth = invoking.get();
            invoking.set(depth == null ? 1 : depth + 1);
            try {
                for (Hook hook : list) {
                    hook.invoke(method, thisObject, args);
                }
            } finally {
                invoking.set(invoking.get() - 1);
            }
        }
        return null;
    }
}
