/*
 * When run, it runs only the notify callback it was given, on whatever thread runs this task.
 */
package com.apptimize;

/** Finishes a restore that fell back to the stored session. */
class FallbackTask implements Runnable {
    final SyncManager manager;
    final Runnable notify;

    FallbackTask(SyncManager manager, Runnable notify) {
        this.manager = manager;
        this.notify = notify;
    }

    @Override
    public void run() {
        notify.run();
    }
}
