/*
 * Captures an executor and an activity so that the executor's static access method can be called
 * with them later, on whatever thread runs this.
 */
package com.apptimize;

import android.app.Activity;

class ActivityDispatchRunnable implements Runnable {
    final UiThreadExecutor executor;
    final Activity activity;

    ActivityDispatchRunnable(UiThreadExecutor executor, Activity activity) {
        this.executor = executor;
        this.activity = activity;
    }

    @Override
    public void run() {
        UiThreadExecutor.access$300(this.executor, this.activity);
    }
}
