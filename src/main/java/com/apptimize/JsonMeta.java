package com.apptimize;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;

/** What an entity's JSON held when it was read: its member names. */
class JsonMeta {
    private final Set<String> keys;

    private JsonMeta(Set<String> keys) {
        this.keys = Collections.unmodifiableSet(keys);
    }

    static JsonMeta parse(JSONObject json) {
        Set<String> keys = new TreeSet<String>();
        if (json != null) {
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                keys.add(it.next());
            }
        }
        return new JsonMeta(keys);
    }

    Set<String> getKeys() {
        return keys;
    }

    boolean has(String key) {
        return keys.contains(key);
    }
}
