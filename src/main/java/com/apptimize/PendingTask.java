/*
 * Invokes methods of one target by name through a fixed name-to-method map, with run and enqueue
 * handing the calls to the given worker. A direct call first drains the queued calls, so queued
 * calls run before the new one and in the order they were enqueued. An enqueued call runs at once
 * only when the worker is active. Failures are logged and become a null result rather than an
 * exception.
 */
package com.apptimize;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls the named methods of a target on a worker thread. Calls enqueued while the worker is not
 * running wait until the next call that runs.
 */
class PendingTask {
    static final String logTag = PendingTask.class.getSimpleName();

    private final Object target;
    private final Map<String, Method> methods;
    private final SdkCore.Worker worker;
    private final List<Runnable> queued = new ArrayList<Runnable>();

    PendingTask(Object target, Map<String, Method> methods, SdkCore.Worker worker) {
        this.target = target;
        // The map is copied, so methods the caller adds to its own map afterwards cannot be called
        // by name.
        this.methods = Collections.unmodifiableMap(new HashMap<String, Method>(methods));
        this.worker = worker;
    }

    /** Calls the method on the worker and waits for it. */
    public void run(String name, Object... args) {
        flushQueued();
        worker.run(call(name, args));
    }

    public void submit(String name, Object... args) {
        run(name, args);
    }

    /** Keeps the call until the worker runs; runs it now if it does. */
    public void enqueue(String name, Object... args) {
        synchronized (queued) {
            queued.add(call(name, args));
        }
        if (worker.isActive()) {
            flushQueued();
        }
    }

    private void flushQueued() {
        List<Runnable> calls;
        synchronized (queued) {
            // The batch is copied and cleared under the lock but run outside it, so enqueue on
            // another thread is not blocked while calls run; calls added meanwhile wait for the
            // next flush.
            calls = new ArrayList<Runnable>(queued);
            queued.clear();
        }
        for (Runnable call : calls) {
            worker.run(call);
        }
    }

    Runnable call(final String name, final Object[] args) {
        return new Runnable() {
            @Override
            public void run() {
                invokeNow(name, args);
            }
        };
    }

    /** Calls the method on this thread; returns its result, or null if it failed. */
    Object invokeNow(String name, Object[] args) {
        Method method = methods.get(name);
        if (method == null) {
            LogHelper.logErrorPlain(logTag, name);
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            LogHelper.logErrorPlainThrowable(logTag, name, e);
        } catch (InvocationTargetException e) {
            // The cause is logged, since the wrapper exception only says that the invoked method
            // threw.
            LogHelper.logErrorPlainThrowable(logTag, name, e.getCause());
        }
        return null;
    }
}
