/*
 * When run, builds a ListenerNotifier from this task, which carries the sync manager and the new
 * results snapshot. It hands that notifier to TaskRunner under SyncManager's tag.
 */
package com.apptimize;

class ResultPublishTask implements Runnable {

    final SyncManager syncManager;
    final SyncManager owner;
    final ResultsSnapshot newResults;

    ResultPublishTask(SyncManager syncManager, ResultsSnapshot newResults) {
        this.syncManager = syncManager;
        this.owner = syncManager;
        this.newResults = newResults;
    }

    @Override
    public void run() {
        TaskRunner.execute(SyncManager.tag, new ListenerNotifier(this));
    }
}
