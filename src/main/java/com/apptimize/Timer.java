/*
 * Records System.nanoTime when created, so elapsed is not affected by wall-clock changes. It can
 * also hold a task that schedule runs once on the shared scheduled executor; schedule and cancel
 * lock the timer.
 */
package com.apptimize;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Measures elapsed time, and runs a task after a delay (a later schedule replaces an earlier one). */
public class Timer {
    private final long startNanos;
    private final Runnable task;
    private ScheduledFuture<?> pending;

    public Timer(Runnable task) {
        this.startNanos = System.nanoTime();
        this.task = task;
    }

    static Timer start() {
        // Makes a timer with no task, usable only for measuring; schedule then does nothing.
        return new Timer(null);
    }

    static Timer create() {
        return start();
    }

    /** Milliseconds since this timer was made. */
    public long elapsed() {
        // The conversion truncates: 1,999,999 ns elapsed gives 1 ms.
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNanos);
    }

    public synchronized void schedule(long delayMillis) {
        if (task == null) {
            return;
        }
        if (pending != null) {
            pending.cancel(false);
        }
        pending = ThreadPools.scheduledExecutor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    public synchronized void cancel() {
        if (pending != null) {
            pending.cancel(false);
            pending = null;
        }
    }
}
