/*
 * Keeps the first timestamp recorded for each experiment id and ignores later times for a known
 * id. All access locks the store, and the getters return copies, so callers do not see later
 * additions.
 */
package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** When each experiment was first seen (its first impression). */
class TimestampStore {
    private final Map<Long, Long> times = new HashMap<Long, Long>();

    /** Records the first time of the experiment; true if this was its first. */
    synchronized boolean add(long experimentId, long timestamp) {
        if (times.containsKey(experimentId)) {
            return false;
        }
        times.put(experimentId, timestamp);
        return true;
    }

    /** Records the first time of each experiment; true if any was new. */
    synchronized boolean addAll(Set<Long> experimentIds, long timestamp) {
        boolean added = false;
        if (experimentIds != null) {
            for (Long id : experimentIds) {
                // The non-short-circuit OR records every id, even after one was new. With ids {1,
                // 2} where 1 is already known, 2 is added and the result is true. A null set gives
                // false.
                added |= add(id, timestamp);
            }
        }
        return added;
    }

    synchronized boolean contains(long experimentId) {
        return times.containsKey(experimentId);
    }

    synchronized Map<Long, Long> getTimes() {
        return Collections.unmodifiableMap(new HashMap<Long, Long>(times));
    }

    synchronized Set<Long> getIds() {
        return Collections.unmodifiableSet(new HashSet<Long>(times.keySet()));
    }
}
