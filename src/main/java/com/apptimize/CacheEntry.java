/*
 * Wraps variants from one of two sources: a parent experiment, which is queried on every read, or
 * a private copy of a list.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.List;

class CacheEntry {


    private final Experiment parent;

    public List<Variant> getItems() {
        if (parent != null) {
            return parent.getPropertyMaps();
        } else {
            return items;
        }
    }

    private final List<Variant> items;

    /**
     * Copies the list so the caller's later edits don't reach this entry. A null list stays null,
     * and getItems then returns null unless a parent is set.
     */
    public CacheEntry(Experiment parent, List<Variant> items) {
        this.parent = parent;
        if (items == null) {
            this.items = null;
        } else {
            this.items = new ArrayList<Variant>(items);
        }
    }

    public static CacheEntry fromParent(Experiment parent) {
        return new CacheEntry(parent, null);
    }

    public static CacheEntry fromItems(List<Variant> list) {
        return new CacheEntry(null, list);
    }

    public Experiment getParent() {
        return parent;
    }
}
