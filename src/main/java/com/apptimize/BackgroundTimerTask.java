/*
 * A timer callback that tells the activity lifecycle tracker the app has gone to the background.
 */
package com.apptimize;

/** Fires when the app stayed in the background long enough. */
class BackgroundTimerTask implements Runnable {
    final ActivityLifecycleTracker tracker;

    BackgroundTimerTask(ActivityLifecycleTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.notifyBackground();
    }
}
