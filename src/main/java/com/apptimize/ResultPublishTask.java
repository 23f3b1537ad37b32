package com.apptimize;

class ResultPublishTask implements Runnable {

    final SyncManager syncManager;
    final SyncManager owner;
    final ResultsSnapshot newResultsV3;

    ResultPublishTask(SyncManager syncManager, ResultsSnapshot newResultsV3) {
        this.syncManager = syncManager;
        this.owner = syncManager;
        this.newResultsV3 = newResultsV3;
    }

    @Override
    public void run() {
        TaskRunner.execute(SyncManager.tag, new ListenerNotifier(this));
    }
}
