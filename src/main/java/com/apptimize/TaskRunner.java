/*
 * Runs work either directly or on a shared cached thread pool. Either way the work runs inside a
 * catch of every Throwable, which logs it under the given tag. Also builds small pools of named
 * daemon threads for other callers.
 */
package com.apptimize;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Runs the SDK's tasks so that a failing task is logged instead of reaching the app. */
public class TaskRunner {
    static int flowGuard = 0;

    static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void run(String tag, Runnable runnable) {
        try {
            runnable.run();
        } catch (Throwable t) {
            // Errors as well as exceptions are caught, and the runnable's toString serves as the
            // log message.
            LogHelper.logErrorForcedThrowable(tag, String.valueOf(runnable), t);
        }
    }

    public static void execute(final String tag, final Runnable runnable) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                TaskRunner.run(tag, runnable);
            }
        });
    }

    public static ThreadPoolExecutor createThreadPool(final String name, ThreadFactory factory, RejectedExecutionHandler policy) {
        if (factory == null) {
            factory = new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, name);
                    // Daemon threads do not keep the JVM alive once the other threads end.
                    thread.setDaemon(true);
                    return thread;
                }
            };
        }
        // One core thread, up to four in all, with idle extra threads ending after 30 seconds.
        // Because the LinkedBlockingQueue has no bound, new tasks queue while the core thread is
        // busy rather than starting extra threads.
        return new ThreadPoolExecutor(1, 4, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), factory, policy);
    }
}
