package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads a stored JSON object. */
class JsonObjectParser extends ValueParser<JSONObject> {
    @Override
    public JSONObject parse(String value) throws JSONException {
        return new JSONObject(value);
    }
}
