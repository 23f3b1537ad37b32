/*
 * Captures a listener and an activity so that running the task, later and on whichever thread runs
 * it, calls onActivity with that same activity.
 */
package com.apptimize;

import android.app.Activity;

/** Hands the current activity to a queued listener. */
class ListenerRunnable implements Runnable {
    final UiThreadExecutor executor;
    final ActivityListener listener;
    final Activity activity;

    ListenerRunnable(UiThreadExecutor executor, ActivityListener listener, Activity activity) {
        this.executor = executor;
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        listener.onActivity(activity);
    }
}
