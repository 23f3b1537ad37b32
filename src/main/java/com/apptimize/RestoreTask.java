/*
 * A runnable that asks the sync manager to apply the restored payload, results, session, active
 * ids and targeting state only if they are newer. It then runs the notify callback.
 */
package com.apptimize;

import java.util.Set;

/** Applies a restored session if it is newer, then notifies. */
class RestoreTask implements Runnable {
    final SyncManager manager;
    final Payload data;
    final ResultsSnapshot snapshot;
    final SessionSnapshot local;
    final Set<Long> activeIds;
    final TargetingSnapshot targetingState;
    final Runnable notify;

    RestoreTask(SyncManager manager, Payload data, ResultsSnapshot snapshot, SessionSnapshot local, Set<Long> activeIds, TargetingSnapshot targetingState, Runnable notify) {
        this.manager = manager;
        this.data = data;
        this.snapshot = snapshot;
        this.local = local;
        this.activeIds = activeIds;
        this.targetingState = targetingState;
        this.notify = notify;
    }

    @Override
    public void run() {
        manager.applyIfNewer(data, snapshot, local, activeIds, targetingState);
        // The notify callback runs after applyIfNewer returns, whether or not anything was
        // applied.
        notify.run();
    }
}
