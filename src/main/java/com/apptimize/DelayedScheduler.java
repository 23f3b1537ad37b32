/*
 * Runs one fixed task on the main thread after a delay, whichever thread schedules it. The methods
 * are synchronized so that the check-and-post and remove-and-post steps of different callers do
 * not interleave.
 */
package com.apptimize;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task after a delay on the main thread; scheduling again replaces the pending run.
 */
public class DelayedScheduler {
    private final Runnable task;
    /**
     * Bound to the main looper, so the task always runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DelayedScheduler(Runnable task) {
        this.task = task;
    }

    /** Runs the task after the delay unless it is already waiting to run. */
    public synchronized void schedule(long delayMillis) {
        // The first pending delay wins: schedule(1000) followed by schedule(5000) still runs the
        // task about 1000 ms after the first call.
        if (!handler.hasCallbacks(task)) {
            handler.postDelayed(task, delayMillis);
        }
    }

    /** Runs the task after the delay, replacing a pending run. */
    public synchronized void reschedule(long delayMillis) {
        // Removing the pending run first restarts the countdown: reschedule(5000) runs the task
        // 5000 ms from now, even if a run was due sooner.
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayMillis);
    }

    /**
     * Same as reschedule.
     */
    public synchronized void runAfter(long delayMillis) {
        reschedule(delayMillis);
    }

    public synchronized void runNow() {
        // post still queues the task on the main thread, so it runs on a later turn of the loop,
        // not inside this call.
        handler.removeCallbacks(task);
        handler.post(task);
    }
}
