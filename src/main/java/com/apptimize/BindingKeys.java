/*
 * A typed key that names the JSON value type of a view property and encodes a value as a one-entry
 * object under the property name.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON type of a view property's value and how the value is written under the property's name.
 */
public class BindingKeys<S> {
    public static final BindingKeys<Boolean> CHECKED = new BindingKeys<>(Boolean.class);
    public static final BindingKeys<Boolean> BOOLEAN = new BindingKeys<>(Boolean.class);
    /**
     * The aliases share one instance, so BOOLEAN and booleanKey compare identical, while CHECKED
     * is a separate key of the same type.
     */
    public static final BindingKeys<Boolean> booleanKey = BOOLEAN;
    public static final BindingKeys<Number> NUMERIC = new BindingKeys<>(Number.class);
    public static final BindingKeys<Number> integerKey = NUMERIC;
    public static final BindingKeys<String> QUERY = new BindingKeys<>(String.class);

    private final Class<S> type;

    public BindingKeys(Class<S> type) {
        this.type = type;
    }

    public Class<S> getType() {
        return type;
    }

    public JSONObject encode(String name, S value) {
        JSONObject json = new JSONObject();
        try {
            json.put(name, value);
        } catch (JSONException e) {
            // org.json rejects a null name or a non-finite number; that failure reaches the caller
            // as an unchecked exception that carries the name.
            throw new IllegalArgumentException(name, e);
        }
        return json;
    }
}
