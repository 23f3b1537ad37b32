/*
 * Captures the arguments of one apply step so it can run later as a Runnable. run passes the
 * session, results snapshot, config, active ids and targeting state to SyncManager.applyLocal, in
 * that order. The attempt number is kept on the task but not passed on.
 */
package com.apptimize;

import java.util.Set;

/** Applies a fetched session, as one attempt of a fetch. */
class FilteredUpdateTask implements Runnable {
    final SyncManager manager;
    final int attempt;
    final SessionSnapshot config;
    final OwnerSession session;
    final ResultsSnapshot snapshot;
    final Set<Long> activeIds;
    final TargetingSnapshot targetingState;

    FilteredUpdateTask(SyncManager manager, int attempt, SessionSnapshot config, OwnerSession session, ResultsSnapshot snapshot, Set<Long> activeIds, TargetingSnapshot targetingState) {
        this.manager = manager;
        this.attempt = attempt;
        this.config = config;
        this.session = session;
        this.snapshot = snapshot;
        this.activeIds = activeIds;
        this.targetingState = targetingState;
    }

    @Override
    public void run() {
        manager.applyLocal(session, snapshot, config, activeIds, targetingState);
    }
}
