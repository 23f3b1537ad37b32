/*
 * Gathers the triggers the pending builder accepted, in arrival order, and when run passes a
 * read-only view of them to the next task; a trigger must be added before runTask to be included.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Collects the trigger entries the pending builder took. */
class PendingCollector extends Task<Object, List<TriggerEntry>> {
    private final List<TriggerEntry> collected = new ArrayList<TriggerEntry>();

    void add(TriggerEntry trigger) {
        collected.add(trigger);
    }

    List<TriggerEntry> getCollected() {
        return Collections.unmodifiableList(collected);
    }

    @Override
    public void runTask() {
        next(getCollected());
    }
}
