/*
 * Builds the JSON message for one variable at construction, keeping the sender alongside it. The
 * variable's fields are read through VariableValues. With org.json, putting a null value removes
 * the key, so a null raw value leaves out "value".
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** The dashboard message for one dynamic variable. */
class VariableMessage extends JSONObject {
    static final String NAME = "name";
    static final String TYPE = "type";
    static final String VALUE = "value";
    static final String DEFAULT_VALUE = "defaultValue";

    final MessageSender sender;

    VariableMessage(MessageSender sender, ApptimizeVar var, String rawValue, Object defaultValue) throws JSONException {
        this.sender = sender;
        put(NAME, VariableValues.getVariableName(var));
        put(TYPE, VariableValues.getType(var));
        put(VALUE, rawValue);
        // A null default likewise leaves out "defaultValue".
        put(DEFAULT_VALUE, defaultValue);
    }
}
