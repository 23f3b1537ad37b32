/*
 * A HashMap that holds exactly one attribute when built and carries the experiment manager it
 * belongs to.
 */
package com.apptimize;

import java.util.HashMap;

/**
 * A one-entry attribute map.
 */
class AttributeMap extends HashMap<String, Object> {
    final ExperimentManager manager;

    AttributeMap(ExperimentManager manager, String key, Object value) {
        this.manager = manager;
        put(key, value);
    }
}
