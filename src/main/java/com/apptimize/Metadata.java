/*
 * Wraps a FilterSet read from a change set's JSON, exposes its rules and writes them back out. The
 * constructor is private, so instances are made only through fromJson.
 */
package com.apptimize;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** The targeting of a change set: the rules that decide whether it applies. */
public class Metadata {
    private final FilterSet filters;

    private Metadata(FilterSet filters) {
        this.filters = filters;
    }

    public static Metadata fromJson(JSONObject json, SchedulerProvider context) throws JSONException {
        return new Metadata(FilterSet.fromJson(json, context));
    }

    public List<TargetingRule> getItems() {
        return filters.getRules();
    }

    /**
     * Writes into the caller's object, adding the filter keys next to whatever keys it already
     * holds.
     */
    public void writeJson(JSONObject json) throws JSONException {
        filters.writeTo(json);
    }
}
