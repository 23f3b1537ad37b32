/*
 * A BindingKeys subtype fixed to JSONArray; the constructor passes its class through to the base.
 */
package com.apptimize;

import org.json.JSONArray;

/** The binding key of properties whose JSON is an array (a state list's states). */
class NestedArrayParser extends BindingKeys<JSONArray> {
    NestedArrayParser(Class<JSONArray> type) {
        super(type);
    }
}
