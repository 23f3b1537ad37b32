/*
 * Repeats a task at a fixed delay on the shared scheduled executor. Every method locks the timer,
 * and a non-null future means it is running.
 */
package com.apptimize;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Runs a task repeatedly at an interval while started. */
public class TaskTimer {
    static final long DEFAULT_INTERVAL = 60000L;

    private final Runnable task;
    private long interval;
    private ScheduledFuture<?> future;

    public TaskTimer(Runnable task, long interval) {
        this.task = task;
        // A zero or negative interval falls back to 60000 ms, one minute.
        this.interval = interval > 0 ? interval : DEFAULT_INTERVAL;
    }

    public synchronized void start() {
        if (future == null) {
            // The first run waits one full interval; each later run starts one interval after the
            // previous run ends.
            future = ThreadPools.scheduledExecutor.scheduleWithFixedDelay(task, interval, interval, TimeUnit.MILLISECONDS);
        }
    }

    public synchronized void stop() {
        if (future != null) {
            // Passing false lets a run already in progress finish.
            future.cancel(false);
            future = null;
        }
    }

    /** Starts over: the next run is a full interval from now. */
    public synchronized void reset() {
        stop();
        start();
    }

    public synchronized void setInterval(long interval) {
        if (interval > 0 && interval != this.interval) {
            // A running timer restarts at once with the new interval; a stopped one keeps the
            // value for its next start.
            this.interval = interval;
            if (future != null) {
                reset();
            }
        }
    }

    public synchronized boolean isRunning() {
        return future != null;
    }
}
