package com.apptimize;

import java.util.Set;

/** Applies a restored session if it is newer, then notifies. */
class RestoreTask implements Runnable {
    final SyncManager manager;
    final Payload data;
    final ResultsSnapshot snapshot;
    final SessionSnapshot local;
    final Set<Long> activeIds;
    final TargetingSnapshot callback;
    final Runnable notify;

    RestoreTask(SyncManager manager, Payload data, ResultsSnapshot snapshot, SessionSnapshot local, Set<Long> activeIds, TargetingSnapshot callback, Runnable notify) {
        this.manager = manager;
        this.data = data;
        this.snapshot = snapshot;
        this.local = local;
        this.activeIds = activeIds;
        this.callback = callback;
        this.notify = notify;
    }

    @Override
    public void run() {
        manager.applyIfNewer(data, snapshot, local, activeIds, callback);
        notify.run();
    }
}
