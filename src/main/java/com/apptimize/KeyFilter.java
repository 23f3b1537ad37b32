/*
 * Passes a trigger on when the id set is empty or holds the trigger's variant id, and runTask
 * hands its input on unchanged; the constructor copies the ids, so later changes to the caller's
 * set have no effect.
 */
package com.apptimize;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Lets through the code blocks of the given variant ids (all of them when no ids are given). */
class KeyFilter extends Task<Object, Object> {
    private final Set<Long> ids;

    KeyFilter(Set<Long> ids) {
        this.ids = ids == null ? Collections.<Long>emptySet() : new HashSet<Long>(ids);
    }

    @Override
    public boolean acceptsTrigger(TriggerEntry trigger) {
        return ids.isEmpty() || ids.contains(trigger.getVariantId());
    }

    @Override
    public void runTask() {
        next(input);
    }
}
