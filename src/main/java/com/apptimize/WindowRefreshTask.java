/*
 * Runnable that asks a view tracker to refresh everything it tracks each time it runs.
 */
package com.apptimize;

class WindowRefreshTask implements Runnable {
    final ViewTracker tracker;

    WindowRefreshTask(ViewTracker windowProvider) {
        this.tracker = windowProvider;
    }

    @Override
    public void run() {
        this.tracker.refreshAll();
    }
}
