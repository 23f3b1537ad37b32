/*
 * Extends JsonValueRecord with the name of the variable a value belongs to, and writes that name
 * into the record's JSON under the "variable" key.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** A dynamic variable's value that also names the variable it was set for. */
public abstract class NamedVariableRecord extends JsonValueRecord {
    static final String VARIABLE = "variable";

    private final String variableName;

    public NamedVariableRecord(String key, String variableName, boolean flagged, FilterSet filters, ActionSet actions) {
        super(key, flagged, filters, actions);
        this.variableName = variableName;
    }

    public String getVariableName() {
        return variableName;
    }

    @Override
    protected void writeJson(JSONObject json) throws JSONException {
        // The base fields are written first; the variable key is added afterwards and only when a
        // name is set, so a record with a null name writes no such key.
        super.writeJson(json);
        if (variableName != null) {
            json.put(VARIABLE, variableName);
        }
    }
}
