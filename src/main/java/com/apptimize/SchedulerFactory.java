/*
 * Gives the SDK its clock and creates each kind of timer for a task. Every call creates a new
 * timer object.
 */
package com.apptimize;

/** Makes the SDK's timers and tells the time. */
public class SchedulerFactory {
    public long now() {
        // Wall-clock time in milliseconds since the epoch.
        return System.currentTimeMillis();
    }

    /** A scheduler that runs the task after a delay it is given each time. */
    public DelayedScheduler create(Runnable task) {
        return new DelayedScheduler(task);
    }

    /** A timer that runs the task after a delay. */
    public Timer createTimer(Runnable task) {
        return new Timer(task);
    }

    /** A timer that runs the task repeatedly; the interval is in milliseconds (a default when null). */
    public TaskTimer schedule(Runnable task, Long interval) {
        // A null interval falls back to TaskTimer.DEFAULT_INTERVAL; any other value is used as
        // given.
        return new TaskTimer(task, interval == null ? TaskTimer.DEFAULT_INTERVAL : interval.longValue());
    }
}
