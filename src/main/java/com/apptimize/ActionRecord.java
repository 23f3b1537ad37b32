/*
 * Holds a JSON payload for one configured view change plus an optional expiry. The no-argument
 * constructor leaves the payload null, and the expiry stays null until setExpiry is called.
 */
package com.apptimize;

import org.json.JSONObject;

/**
 * One change of a view, as configured for a variant.
 */
public class ActionRecord implements FlagNode {
    private final JSONObject payload;
    private Long expiry;

    public ActionRecord() {
        this(null);
    }

    public ActionRecord(JSONObject payload) {
        this.payload = payload;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public void setExpiry(Long expiry) {
        this.expiry = expiry;
    }
}
