/*
 * An immutable list of audience names, built empty or from a JSON array of strings, and written
 * back as a fresh JSON array.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * The audience names a rule set is limited to.
 */
public class AudienceSet {
    private final List<String> entries;

    private AudienceSet(List<String> entries) {
        // Wraps without copying; the factories pass lists that no one else holds, so the entries
        // cannot change afterwards.
        this.entries = Collections.unmodifiableList(entries);
    }

    public static AudienceSet empty() {
        return new AudienceSet(Collections.<String>emptyList());
    }

    public static AudienceSet fromJson(JSONArray array) throws JSONException {
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            entries.add(array.getString(i));
        }
        return new AudienceSet(entries);
    }

    public List<String> getEntries() {
        return entries;
    }

    public JSONArray toJsonArray() {
        // A new array is built on each call, so callers may modify it freely.
        return new JSONArray(entries);
    }
}
