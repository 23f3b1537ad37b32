/*
 * Wraps a JSON payload as an action record, and all behavior comes from ActionRecord.
 */
package com.apptimize;

import org.json.JSONObject;

/**
 * A view change that runs an action.
 */
public class ActionEntry extends ActionRecord {
    public ActionEntry(JSONObject payload) {
        super(payload);
    }
}
