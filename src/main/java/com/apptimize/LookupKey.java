/*
 * Takes a snapshot of a map of rule inputs, so lookup rules can ask whether a key is present and
 * read its value.
 */
package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The values a lookup rule can test: present keys and their values. */
class LookupKey {
    private final Map<String, Object> values;

    LookupKey(Map<String, Object> values) {
        // Copying before wrapping means later changes to the caller's map never reach this key,
        // and the wrapped view refuses writes.
        this.values = Collections.unmodifiableMap(new HashMap<String, Object>(values));
    }

    public boolean containsKey(String key) {
        return values.containsKey(key);
    }

    /**
     * Returns null both for an absent key and for a key stored with a null value; containsKey is
     * how the two are told apart.
     */
    public Object get(String key) {
        return values.get(key);
    }
}
