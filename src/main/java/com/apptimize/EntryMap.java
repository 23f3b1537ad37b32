/*
 * Keyed store of CacheEntry values, each built either from a parent Experiment or from a list of
 * variants. Every method except the constructor is synchronized on the instance, and the
 * constructor chooses weak or strong keys.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public class EntryMap<K> {
    private final Map<K, CacheEntry> entries;

    public synchronized List<Variant> getVariants(K key) {
        CacheEntry entry = entries.get(key);
        if (entry == null) {
            return null;
        }
        // Returns null for an unknown key, so callers can tell a missing entry apart from the
        // entry's own list.
        return entry.getItems();
    }

    public synchronized void remove(K key) {
        entries.remove(key);
    }

    public synchronized Collection<Experiment> getExperiments() {
        Collection<Experiment> result = new ArrayList<Experiment>();

        for (CacheEntry entry : entries.values()) {
            // Entries without a parent, such as the placeholders made by add, are left out of the
            // result.
            if (entry.getParent() != null) {
                result.add(entry.getParent());
            }
        }
        return result;
    }

    public synchronized Set<K> keys() {
        // Returns the map's live key set, not a copy, so later changes to the map show through it
        // after the lock is released.
        return entries.keySet();
    }

    public synchronized Set<K> getKeys() {
        return keys();
    }

    public synchronized Experiment find(K key) {
        return getExperiment(key);
    }

    public synchronized void add(K key) {
        if (!entries.containsKey(key)) {
            // Adds a parentless placeholder only when the key is absent, whereas both put
            // overloads replace any existing entry.
            entries.put(key, CacheEntry.fromParent(null));
        }
    }

    public synchronized void put(K key, Experiment parent) {
        entries.put(key, CacheEntry.fromParent(parent));
    }

    public EntryMap(boolean isNonRetaining) {
        if (isNonRetaining) {
            // With weak keys, an entry disappears once its key is no longer strongly reachable
            // elsewhere.
            this.entries = new WeakHashMap<K, CacheEntry>();
        } else {
            this.entries = new HashMap<K, CacheEntry>();
        }
    }

    public synchronized void put(K key, List<Variant> value) {
        entries.put(key, CacheEntry.fromItems(value));
    }

    public synchronized Experiment getExperiment(K key) {
        CacheEntry entry = entries.get(key);
        if (entry != null) {
            return entry.getParent();
        }
        return null;
    }
}
