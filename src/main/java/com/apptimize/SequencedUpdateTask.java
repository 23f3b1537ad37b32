/*
 * Runnable that applies a session update only when it is not older than what SyncManager holds. It
 * goes ahead when there is no current snapshot or when the current rule's sequence number is at
 * most this task's. It then updates the current holder with the new snapshot and passes the data,
 * plus a filter state narrowed to this sequence number, to SyncManager's static accessor.
 */
package com.apptimize;

import java.util.Set;

class SequencedUpdateTask implements Runnable {
    /*synthetic*/ final int sequenceNumber;
    /*synthetic*/ final SessionSnapshot newMetaMetaData;
    /*synthetic*/ final OwnerSession newMetaData;
    /*synthetic*/ final ResultsSnapshot previousResults;
    /*synthetic*/ final FilterState filterState;
    /*synthetic*/ final Set variantsForced;
    /*synthetic*/ final SyncManager syncManager;
    public void run() {
        final SessionSnapshot current = this.syncManager.getCurrent();
        // Example: if the current sequence is 5, a task numbered 5 or 7 applies and a task
        // numbered 4 is dropped, so an equal number re-applies.
        if (current == null || current.getRule().getSequenceNumber() <= this.sequenceNumber) {
            this.syncManager.current.update(this.newMetaMetaData);
            SyncManager.access$500(this.syncManager, this.newMetaData, this.previousResults, this.newMetaMetaData, this.variantsForced, this.filterState.forSequence(this.sequenceNumber));
        }
    }

    /*synthetic*/ SequencedUpdateTask(SyncManager syncManager, int sequenceNumber, SessionSnapshot newMettaMetaData, OwnerSession newMetaData,
                             ResultsSnapshot previousResults, Set variantsForced, FilterState filterState) {
        this.syncManager = syncManager;
        this.sequenceNumber = sequenceNumber;
        this.newMetaMetaData = newMettaMetaData;
        this.newMetaData = newMetaData;
        this.previousResults = previousResults;
        this.variantsForced = variantsForced;
        this.filterState = filterState;
    }
}
