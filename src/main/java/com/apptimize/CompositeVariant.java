/*
 * A variant parsed from JSON whose required entries array becomes a list of configuration entries;
 * a missing array throws JSONException.
 */
package com.apptimize;

import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/** A variant made of several configuration entries. */
public class CompositeVariant extends Variant {
    static final String ENTRIES_KEY = "entries";

    private final List<ConfigEntry> entries;

    protected CompositeVariant(JSONObject json) throws JSONException {
        super(json);
        this.entries = ConfigEntry.parseList(json.getJSONArray(ENTRIES_KEY));
    }

    public List<ConfigEntry> getEntries() {
        return entries;
    }
}
