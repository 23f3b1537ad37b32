/*
 * Static hub of the SDK that holds the shared core, managers, configs, latches and listener lists
 * that other classes read and write. The public setup resolves the application context, runs a
 * StartupTask and then, under lock, points every config alias at sdkConfig. The package-private
 * setup creates the lifecycle hooks once, runs an SdkStarter and then copies manager into
 * instance, runtime and metricsApi. disable and onConfigEnabled shut the manager down and clear
 * started under the same lock.
 */
package com.apptimize;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * The SDK's entry class: {@link #setup(Context, String, ApptimizeOptions)} starts it, and it holds
 * the SDK's shared state.
 */
public class Apptimize {
    public static final String TAG = Apptimize.class.getSimpleName();
    static final String logTag = TAG;
    static final String tag = TAG;

    /**
     * lock and initLock are the same object, so synchronizing on either one excludes the other.
     */
    static final Object lock = new Object();
    static final Object initLock = lock;

    static int flowState;
    static int verboseFlag;
    static boolean started;
    static boolean usesForcedVariants;
    private static boolean directExecutor;

    static final Map<String, Object> forcedVariants = new HashMap<>();
    static final Map<String, Object> pendingAttributes = new HashMap<>();
    static Map<String, Object> pendingStartupData = new HashMap<>();
    static final Map<String, Object> experimentSettings = new HashMap<>();
    static Map<String, Object> k = new HashMap<>();
    static Object x;

    /**
     * core, state and processCoordinator all name one SdkCore created once when the class loads.
     */
    static final SdkCore core = new EventBusFactory().createEventBus();
    static final SdkCore state = core;
    static final SdkCore processCoordinator = core;

    static ApptimizeManager manager;
    static ApptimizeManager instance;
    static ApptimizeManager runtime;
    static ExperimentManager metricsApi;

    static SdkConfig sdkConfig;
    static SdkConfig eventDispatcher;
    static SdkConfig guard;
    static SdkConfig logGuard;
    static SdkConfig setupGuard;
    static SdkConfig apiGuard;
    static SdkConfig logger;
    static SdkConfig logInterceptor;

    static NetworkMonitor networkMonitor;
    static NetworkMonitor.Listener networkListener;
    static ListenerRegistry uploadScheduler;
    static OnExperimentRunListener experimentListeners;
    static final List<OnExperimentsProcessedListener> experimentCallbacks = new CopyOnWriteArrayList<>();
    static SessionController sessionController;
    /**
     * Each latch counts down once, and after that await no longer blocks.
     */
    static final CountDownLatch sessionTracker = new CountDownLatch(1);
    static final CountDownLatch metaDataLatch = new CountDownLatch(1);
    static final Gate sessionListeners = new Gate();
    static EventSource listener;
    static ViewTracker viewTracker;
    static LifecycleHost trackedViews;
    static EventImporters eventImporter;

    /** Told when a test ran for the user. */
    public interface OnExperimentRunListener {
        void onExperimentRun(String testName, String variantName, boolean firstRun);
    }

    /** Told when the experiments were processed. */
    public interface OnExperimentsProcessedListener {
        void onExperimentsProcessed();
    }

    /**
     * Starts the SDK for the app with the given app key.
     */
    public static void setup(Context context, String appKey, ApptimizeOptions options) {
        // Falls back to the given context only when it has no application context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new StartupTask(options, appContext, appKey).run();
        // The aliases are set after StartupTask returns, so they take whatever sdkConfig holds at
        // that moment, null included.
        synchronized (lock) {
            guard = logGuard = setupGuard = apiGuard = logger = logInterceptor = eventDispatcher = sdkConfig;
        }
    }

    static void setup(Context context, String appKey, StringHolder environment, ApptimizeOptions options, Properties properties) {
        // The lifecycle hooks are created only on the first call, from the context's class loader,
        // and later calls reuse them.
        if (trackedViews == null) {
            trackedViews = new ActivityLifecycleHooks(context.getClassLoader());
        }
        if (eventDispatcher == null) {
            eventDispatcher = sdkConfig;
        }
        new SdkStarter(appKey, context, properties, options, environment).run();
        // After SdkStarter runs, the three manager fields point at one object, and metricsApi is
        // null whenever manager is.
        instance = runtime = manager;
        metricsApi = manager != null ? manager.getStore() : null;
    }

    /** Reads the SDK properties the app gives as meta-data in its manifest. */
    static Properties access$500(Context context) {
        // Every non-null meta-data value is stored as its String.valueOf text. A missing package
        // or missing meta-data gives an empty Properties object, never null, and the lookup
        // failure is logged with the package name.
        Properties result = new Properties();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    Object value = metaData.get(key);
                    if (value != null) {
                        result.setProperty(key, String.valueOf(value));
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.logWarningPlainThrowable(logTag, context.getPackageName(), e);
        }
        return result;
    }

    /** The properties reach the SDK through setup; nothing keeps them here. */
    static void access$600(Context context, Properties configured) {
    }

    /**
     * Runs a MetaDataWaitTask on the caller's thread.
     */
    static void access$800(ApptimizeOptions options, ShutdownReason reason) {
        new MetaDataWaitTask(options, reason).run();
    }

    static boolean useDirectExecutor() {
        return directExecutor;
    }

    /**
     * Does nothing until a setup path has given eventDispatcher a value.
     */
    static void flushPendingEvents() {
        if (eventDispatcher != null) {
            eventDispatcher.reportEvents(core);
        }
    }

    /** The server turned the SDK off for this app: stop it. */
    static void onConfigEnabled() {
        disable();
    }

    static void disable() {
        synchronized (lock) {
            // The manager is shut down only if one exists, but started is cleared in every case.
            if (manager != null) {
                manager.shutdown();
            }
            started = false;
        }
    }
}
