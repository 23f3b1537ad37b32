/*
 * Turns a JSON response into a session snapshot stored on the shared SyncState. It sends no
 * payload and is always enabled. onResponse casts the response to JSONObject and passes it to
 * parseConfig, which replaces outer.configSnapshot only when parsing succeeds.
 */
package com.apptimize;

import org.json.JSONObject;

class ConfigJsonCallback extends JsonCallback {
    final SyncState outer;
    final SchedulerProvider env;
    private static final String[] strings = {
           "".intern(), "".intern()

    };

    ConfigJsonCallback(SyncState outer, SchedulerProvider env) {
        this.outer = outer;
        this.env = env;
    }

    public JSONObject createPayload() {
        return null;
    }

    @Override
    public String getKey() {
        return strings[0];
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public void parseConfig(JSONObject obj) {
        if (obj != null) {
            try {
                // env is cast to SdkCore, so a SchedulerProvider that is not an SdkCore throws
                // ClassCastException, which the catch below does not handle.
                this.outer.configSnapshot = SessionSnapshot.fromJson(SessionFactory.parse(obj), (SdkCore) this.env);
            } catch (ApptimizeException e) {
                // On an ApptimizeException the previous snapshot is kept and only a warning is
                // logged.
                LogHelper.logWarningPlainThrowable(SyncState.TAG, strings[1], e);
            }
        }
    }

    @Override
    public void onResponse(Object obj) {
        parseConfig((JSONObject) obj);
    }

    @Override
    public Object getPayload() {
        return createPayload();
    }
}
