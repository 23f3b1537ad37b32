/*
 * Hands out new JSONObject instances built as DefaultJsonObject, so callers depend only on the
 * JSONObject type.
 */
package com.apptimize;

import org.json.JSONObject;

class JsonObjectFactory {

    public static JSONObject create() {
        return new DefaultJsonObject();
    }
}
