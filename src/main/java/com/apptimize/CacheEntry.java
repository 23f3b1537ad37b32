package com.apptimize;

import java.util.ArrayList;
import java.util.List;

class CacheEntry {


    private final Experiment parent;

    public List<PropertyMap> getItems() {
        if (parent != null) {
            return parent.getPropertyMaps();
        } else {
            return items;
        }
    }

    private final List<PropertyMap> items;

    public CacheEntry(Experiment parent, List<PropertyMap> items) {
        this.parent = parent;
        if (items == null) {
            this.items = null;
        } else {
            this.items = new ArrayList<PropertyMap>(items);
        }
    }

    public static CacheEntry fromParent(Experiment parent) {
        return new CacheEntry(parent, null);
    }

    public static CacheEntry fromItems(List<PropertyMap> list) {
        return new CacheEntry(null, list);
    }

    public Experiment getParent() {
        return parent;
    }
}
