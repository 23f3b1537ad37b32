/*
 * Collects trigger entries into a list, admitting each only when both optional filters accept it,
 * and on runTask passes a read-only view of that list to the next task. The filters are set after
 * construction, and a filter that was never set lets everything through.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Where the state reader and builder meet: keeps the trigger entries both filters let through. */
class Merger extends Task<Object, Object> {
    private ScopeFilter scopeFilter;
    private KeyFilter keyFilter;
    private final List<TriggerEntry> merged = new ArrayList<TriggerEntry>();

    /** Nothing asks the merger for its collector, so it keeps none (SyncManager still hands it one). */
    void setCollector(Collector collector) {
    }

    void setScopeFilter(ScopeFilter scopeFilter) {
        this.scopeFilter = scopeFilter;
    }

    void setKeyFilter(KeyFilter keyFilter) {
        this.keyFilter = keyFilter;
    }

    /** Takes a trigger entry if the scope and key filters let it through. */
    boolean merge(TriggerEntry trigger) {
        if ((scopeFilter == null || scopeFilter.acceptsTrigger(trigger))
                && (keyFilter == null || keyFilter.acceptsTrigger(trigger))) {
            merged.add(trigger);
            return true;
        }
        return false;
    }

    /**
     * A live read-only view: merges made later still show in it, but callers cannot add or remove.
     */
    List<TriggerEntry> getMerged() {
        return Collections.unmodifiableList(merged);
    }

    @Override
    public void runTask() {
        next(getMerged());
    }
}
