/*
 * Gathers the distinct names of the trigger entries that pass its optional key and scope filters,
 * then on runTask hands a read-only view of the set to the next task. Filters left unset accept
 * everything.
 */
package com.apptimize;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Collects the names of the code blocks its filters let through. */
class NameCollector extends Task<Object, Set<String>> {
    private KeyFilter keyFilter;
    private ScopeFilter scopeFilter;
    private final Set<String> names = new HashSet<String>();

    void setKeyFilter(KeyFilter keyFilter) {
        this.keyFilter = keyFilter;
    }

    void setScopeFilter(ScopeFilter scopeFilter) {
        this.scopeFilter = scopeFilter;
    }

    Set<String> getNames() {
        return Collections.unmodifiableSet(names);
    }

    /**
     * Always returns true, whatever the filters decide, so the entry keeps moving; the filters
     * only decide whether its name is recorded. Null names are skipped, and repeated names
     * collapse in the set.
     */
    @Override
    public boolean acceptsTrigger(TriggerEntry trigger) {
        if ((keyFilter == null || keyFilter.acceptsTrigger(trigger))
                && (scopeFilter == null || scopeFilter.acceptsTrigger(trigger))
                && trigger.getName() != null) {
            names.add(trigger.getName());
        }
        return true;
    }

    @Override
    public void runTask() {
        next(getNames());
    }
}
