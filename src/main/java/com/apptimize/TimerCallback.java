/*
 * When run, calls onForeground on the tracker it was given.
 */
package com.apptimize;

/** Runs when the activity tracker's background timer fires: the app has gone to the background. */
class TimerCallback implements Runnable {
    final ActivityTracker tracker;

    TimerCallback(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.onForeground();
    }
}
