/*
 * Base class for turning a stored string into a typed value.
 */
package com.apptimize;

import org.json.JSONException;

/** Reads a stored string back into its value. */
public abstract class ValueParser<T> {
    public abstract T parse(String value) throws JSONException;
}
