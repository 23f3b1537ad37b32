/*
 * The concrete SchedulerProvider: it holds the dispatcher, timer factory and agent manager it is
 * given, plus its own worker, status, session and process lock. State changes go through Worker,
 * which runs each task on one thread and waits for it. Status reports whether that worker is
 * running. ProcessRegistry starts the agent manager the first time a context registers.
 */
package com.apptimize;

import android.content.Context;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The SDK's core: its event dispatcher, timers, worker thread, process lock and status.
 */
public class SdkCore extends SchedulerProvider {
    static final String TAG = SdkCore.class.getSimpleName();

    private final EventDispatcher dispatcher;
    private final SchedulerFactory schedulerFactory;
    private final AgentManager agentManager;
    /**
     * The one worker of this core; every getter that returns a Worker returns this instance.
     */
    private final Worker worker = new Worker();
    private final Status status = new Status();
    /**
     * A new random UUID per core instance, fixed for its lifetime.
     */
    private final Session session = new Session(UUID.randomUUID().toString());
    /**
     * Reentrant, so a thread that already holds the lock may call lock again, but it must call
     * unlock as many times.
     */
    private final ReentrantLock processLock = new ReentrantLock();
    private final ProcessRegistry processRegistry = new ProcessRegistry();

    public SdkCore(EventDispatcher dispatcher, SchedulerFactory schedulerFactory, AgentManager agentManager) {
        this.dispatcher = dispatcher;
        this.schedulerFactory = schedulerFactory;
        this.agentManager = agentManager;
    }

    @Override
    public AgentManager getAgentManager() {
        return agentManager;
    }

    @Override
    public EventDispatcher getDispatcher() {
        return dispatcher;
    }

    public EventDispatcher events() {
        return dispatcher;
    }

    public EventDispatcher getMetrics() {
        return dispatcher;
    }

    @Override
    public SchedulerFactory schedulers() {
        return schedulerFactory;
    }

    public Worker getWorkerThread() {
        return worker;
    }

    @Override
    public Worker getExecutor() {
        return worker;
    }

    public Worker getOptions() {
        return worker;
    }

    public Status getStatus() {
        return status;
    }

    public Session getSession() {
        return session;
    }

    public ProcessRegistry getProcessRegistry() {
        return processRegistry;
    }

    /**
     * The caller must pair every lock with an unlock on the same thread.
     */
    public void lock() {
        processLock.lock();
    }

    /**
     * Calling this from a thread that does not hold the lock throws IllegalMonitorStateException.
     */
    public void unlock() {
        processLock.unlock();
    }

    /** The single thread the SDK's state is changed on. */
    public static class Worker {
        /**
         * A single thread, so submitted tasks never run at the same time and run in submission
         * order.
         */
        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        /**
         * Unset until the first task runs; volatile so other threads see it once set.
         */
        private volatile Thread thread;

        public void run(Runnable runnable) {
            // A task started from the worker thread itself runs inline, because waiting on the
            // single-thread executor from inside it would block forever.
            if (isOnWorkerThread()) {
                runnable.run();
                return;
            }
            try {
                // The caller waits at most 10 seconds; after a timeout the task may still run
                // later. A failure inside the task, an interruption or a timeout is only logged,
                // never rethrown.
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Records the executor's thread so that later calls can recognize it.
                        thread = Thread.currentThread();
                        runnable.run();
                    }
                }).get(10, TimeUnit.SECONDS);
            } catch (Exception e) {
                // Logged with the exception's class name as the message.
                LogHelper.logErrorPlainThrowable(TAG, e.getClass().getName(), e);
            }
        }

        /**
         * Runs an empty task so the worker thread is recorded before anyone checks
         * isOnWorkerThread.
         */
        public void prepare() {
            run(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        /**
         * False on every thread until the first task has run, because the field starts null.
         */
        public boolean isOnWorkerThread() {
            return thread == Thread.currentThread();
        }

        public boolean isCurrentThread() {
            return isOnWorkerThread();
        }

        public boolean isActive() {
            return !executor.isShutdown();
        }

        public boolean isEnabled() {
            return isActive();
        }

        public void checkThread() {
            // Throws only when DebugFlags.checkThreads is on; otherwise the check does nothing.
            if (DebugFlags.checkThreads && !isOnWorkerThread()) {
                throw new IllegalStateException(Thread.currentThread().getName());
            }
        }
    }

    /** Whether the SDK core runs. */
    public class Status {
        public boolean isActive() {
            // isActive and isReady both mean the worker's executor has not been shut down.
            return worker.isActive();
        }

        public boolean isReady() {
            return worker.isActive();
        }
    }

    /** The run of the SDK in this process. */
    public static class Session {
        private final String id;

        Session(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /** Registers this process with the SDK's service process. */
    public class ProcessRegistry {
        public void register(Context context) {
            // Starts the agent manager with the application context, not the given one, and only
            // if it is not already started, so repeated registrations do not start it again.
            if (!agentManager.isStarted()) {
                agentManager.start(context.getApplicationContext());
            }
        }
    }
}
