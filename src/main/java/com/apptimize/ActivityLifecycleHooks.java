/*
 * Installs method hooks on Activity and, through the given class loader, on up to two more classes
 * looked up by name, passing this instance to each hook handler it creates. The package-private
 * notify methods send each event to one of two registries. ActivityCallback instances get activity
 * events. LifecycleObserver instances get events on any object, along with an Activity or View
 * when the event carries one. Failed lookups are logged, and missing hooks raise a forced warning
 * once per instance. Hooks for a specific Activity subclass or view-creating object are added
 * later through registerActivity and registerFragmentHooks.
 */
package com.apptimize;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hooks Activity and Fragment lifecycle methods and forwards the events to the
 * registered activity callbacks and lifecycle observers.
 */
public class ActivityLifecycleHooks implements LifecycleHost {
    static final String logTag = ActivityLifecycleHooks.class.getSimpleName();

    public static int reentrancyDepth;
    static int mode;
    /**
     * Copy-on-write lists let callbacks be added while a notification is running. The running loop
     * sees the snapshot taken when it began, so a callback added mid-event first hears the next
     * event.
     */
    private List<ActivityCallback> activityCallbacks;
    private List<LifecycleObserver> observers;

    /**
     * Set by reportMissingHooks so that the forced warning is logged at most once per instance.
     */
    private boolean registered = false;

    public ActivityLifecycleHooks(ClassLoader loader) {
        activityCallbacks = new CopyOnWriteArrayList<>();
        observers = new CopyOnWriteArrayList<>();

        // The Activity hooks go in first and do not depend on the class loader, so they are
        // installed even when neither named class can be loaded.
        registerActivityHooks();

        boolean atLeastOneHooked = false;
        for (String className : new String[] {lookupNames[10], lookupNames[9]}) {

            try {
                final Class<?> clazz = loader.loadClass(className);
                registerClassHooks(clazz);
                // Set once the class loads, even if registerClassHooks then failed to find a
                // method, because that method catches its own NoSuchMethodException.
                atLeastOneHooked = true;
            } catch (ClassNotFoundException e) {
                // A missing class is reported only while nothing has been hooked yet and its name
                // differs from lookupNames[12]. Once the first class (lookupNames[10]) loads, a
                // missing second class is skipped silently.
                if (!atLeastOneHooked && !className.equals(lookupNames[12])) {
                    reportMissingHooks();
                    LogHelper.logDebugPlainThrowable(logTag, lookupNames[11] + className, e);
                }

            }
        }
    }

    private void reportMissingHooks() {
        if (!registered) {
            LogHelper.logWarningForced(logTag, lookupNames[3]);
            registered = true;
        }
    }

    public void addObserver(LifecycleObserver observer) {
        this.observers.add(observer);
    }

    public void addCallback(LifecycleObserver observer) {
        addObserver(observer);
    }

    @Override
    public void addActivityCallback(ActivityCallback callback) {
        activityCallbacks.add(callback);
    }

    final void notifyActivityCreated(Activity activity) {
        // Callbacks run in registration order on the calling thread. An exception from one escapes
        // the loop, and the callbacks after it are not called; the same holds for every notify
        // method.
        for (ActivityCallback callback : activityCallbacks) {
            callback.onCreate(activity);
        }
    }

    final void notifyActivityResumed(Activity activity) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onResume(activity);
        }
    }

    final void notifyActivityPaused(Activity activity) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onPause(activity);
        }
    }

    void notifyObjectStarted(Object obj) {
        for (LifecycleObserver observer : observers) {
            observer.onStarted(obj);
        }
    }

    void notifyObjectAttached(Object obj, Activity activity) {
        for (LifecycleObserver observer : observers) {
            observer.onAttached(obj, activity);
        }
    }

    void notifyObjectResumed(Object obj) {
        for (LifecycleObserver observer : observers) {
            observer.onResumed(obj);
        }
    }

    void notifyViewCreated(Object obj, View view) {
        for (LifecycleObserver observer : observers) {
            observer.onViewCreated(obj, view);
        }
    }

    void notifyObjectDestroyed(Object obj) {
        for (LifecycleObserver observer : observers) {
            observer.onDestroyed(obj);
        }
    }

    void notifyActivityRestarted(Activity activity) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onRestart(activity);
        }
    }

    void notifyActivityStopped(Activity activity) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onStop(activity);
        }
    }

    void notifyActivityDestroyed(Activity activity) {
        for (ActivityCallback callback : activityCallbacks) {
            callback.onDestroy(activity);
        }
    }

    @Override
    public void registerActivity(Activity activity) {
        try {
            // lookupNames[0] is found on the activity's runtime class, but lookupNames[1] is
            // always found on Activity itself with a Bundle parameter. If the first lookup throws,
            // the second hook is not installed.
            HookRegistry.hook(ReflectionUtils.findMethod(activity.getClass(),
                    lookupNames[0]),  new ActivitySubclassHook(this));
            HookRegistry.hook(ReflectionUtils.findMethod(Activity.class,
                    lookupNames[1], Bundle.class),  new ActivityBundleHook(this));
        } catch (NoSuchMethodException e) {
            LogHelper.logErrorPlainThrowable(logTag, lookupNames[2], e);
        }
    }

    /**
     * Hooks lifecycle methods declared by Activity.
     */
    private void registerActivityHooks() {
        // The four hooks are installed in sequence. A NoSuchMethodException stops at the failing
        // lookup, so the hooks before it stay in place and those after it are skipped.
        try {
            HookRegistry.hook(ReflectionUtils.findMethod(Activity.class, lookupNames[5]),
                    new ActivityShownHook(this));
            HookRegistry.hook(ReflectionUtils.findMethod(Activity.class, lookupNames[7]),
                    new ActivityHiddenHook(this));
            HookRegistry.hook(ReflectionUtils.findMethod(Activity.class, lookupNames[8]),
                    new ActivityForegroundHook(this));
            HookRegistry.hook(ReflectionUtils.findMethod(Activity.class, lookupNames[4]),
                    new ActivityFinishHook(this));

        } catch (NoSuchMethodException e) {
            LogHelper.logErrorPlainThrowable(logTag, lookupNames[6], e);
        }
    }

    /**
     * Hooks lifecycle methods declared by the given class.
     */
    private void registerClassHooks(Class<?> cls) {
        try {
            // Only this hook uses hookWithArgs, and its target takes an Activity parameter. A
            // failed lookup skips the remaining hooks and also triggers the one-time warning.
            HookRegistry.hookWithArgs(ReflectionUtils.findMethod(cls, lookupNames[14], Activity.class),
                    new FragmentAttachHook(this));

            HookRegistry.hook(ReflectionUtils.findMethod(cls, lookupNames[15]),
                    new FragmentShownHook(this));

            HookRegistry.hook(ReflectionUtils.findMethod(cls, lookupNames[13]),
                    new FragmentReadyHook(this));

            HookRegistry.hook(ReflectionUtils.findMethod(cls, lookupNames[16]),
                    new FragmentFinishHook(this));

        } catch (NoSuchMethodException e) {
            reportMissingHooks();
            LogHelper.logErrorPlainThrowable(logTag, lookupNames[17], e);
        }
    }

    /**
     * Hooks the view-creating method of the given object's class.
     */
    void registerFragmentHooks(Object object) {

        try {
            // The lookup uses the object's runtime class, so each distinct class passed in gets
            // its own hook.
            HookRegistry.hook(ReflectionUtils.findMethod(object.getClass(),
                    lookupNames[19],
                    LayoutInflater.class,
                    ViewGroup.class,
                    Bundle.class),
                    new FragmentViewHook(this));

        } catch (NoSuchMethodException e) {
            reportMissingHooks();
            LogHelper.logErrorPlainThrowable(logTag, lookupNames[18], e);
        }
    }

    // Method names and log messages, looked up by index.
    private static final String[] lookupNames = new String[] {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    // XORs each character with a repeating five-value key.
    private static String decode(String encoded) {
        // Position i uses key 63 when i % 5 is 0 or 4, 45 for 1, 20 for 2 and 2 for 3. For
        // example, index 7 gives 7 % 5 = 2, so that character is XORed with 20. The result is
        // interned, so equal strings share one instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 63;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
