/*
 * Builds an event's upload JSON: toJson takes the base object from ControlFlags, fills a fresh
 * details object first with the subclass's required details and then with the optional extra
 * fields, and stores it under DETAILS_KEY.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event ready for upload; subclasses write their own details.
 */
public abstract class EventPayload extends ControlFlags {
    static int controlFlag;
    static int mode;

    protected EventPayload(Output<?, ?> builder) {
        super(builder);
    }

    protected abstract void writeDetailsJson(JSONObject payload) throws JSONException;

    /**
     * Empty by default; a subclass may override it to add fields after writeDetailsJson has run.
     */
    protected void writeJson(JSONObject payload) throws JSONException {
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        JSONObject details = new JSONObject();
        writeDetailsJson(details);
        writeJson(details);
        json.put(DETAILS_KEY, details);
        return json;
    }
}
