/*
 * Runnable that, when run, hands a new BackgroundTask wrapping itself to Constants.execute along
 * with SyncManager.core.
 */
package com.apptimize;

class BackgroundRunnable implements Runnable {
    final SyncManager syncManager;

    @Override
    public void run() {
        Constants.execute(SyncManager.core, new BackgroundTask(this));
    }

    BackgroundRunnable(final SyncManager syncManager) {
        this.syncManager = syncManager;
    }
}
