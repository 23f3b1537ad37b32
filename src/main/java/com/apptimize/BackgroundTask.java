/*
 * A runnable that runs the background sync by calling maybeSync on the owning runnable's sync
 * manager.
 */
package com.apptimize;

/** Runs the sync manager's background sync. */
class BackgroundTask implements Runnable {
    final BackgroundRunnable owner;

    BackgroundTask(BackgroundRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.syncManager.maybeSync();
    }
}
