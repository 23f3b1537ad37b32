/*
 * Turns a JSON response into a ResultsSnapshot stored as the shared ConfigSync's state. It sends
 * no payload and is always enabled. onResponse casts the response to JSONObject, and a null
 * response leaves the existing state untouched.
 */
package com.apptimize;

import org.json.JSONObject;

class SettingsJsonCallback extends JsonCallback {
    final ConfigSync outer;
    final SchedulerProvider env;
    private static final String[] strings = {
           "".intern(), "".intern()

    };

    public JSONObject createPayload() {
        return null;
    }

    @Override
    public String getKey() {
        return strings[1];
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public void applySettings(JSONObject obj) {
        if (obj != null) {
            LogHelper.logInfoPlain(ConfigSync.TAG, strings[0]);
            // Replaces the previous state as a whole, with no merging of old and new values.
            this.outer.state = ResultsSnapshot.fromJson(obj, this.env);
        }
    }

    SettingsJsonCallback(ConfigSync configSync, SchedulerProvider env) {
        this.outer = configSync;
        this.env = env;
    }

    @Override
    public Object getPayload() {
        return createPayload();
    }

    @Override
    public void onResponse(Object obj) {
        applySettings((JSONObject) obj);
    }
}
