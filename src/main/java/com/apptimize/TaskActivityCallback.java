/*
 * An ActivityListener that runs its stored task on each callback, on the calling thread, ignoring
 * the activity passed in.
 */
package com.apptimize;

import android.app.Activity;

class TaskActivityCallback implements ActivityListener {
    final UiThreadExecutor owner;
    final Runnable task;

    TaskActivityCallback(UiThreadExecutor owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void onActivity(Activity activity) {
        task.run();
    }
}
