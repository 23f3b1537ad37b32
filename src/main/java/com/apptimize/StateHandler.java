/*
 * A JSON callback for ConfigSync under the flush timer's data key. getPayload serializes the
 * sync's current state for storing, and onResponse parses a stored object back into a results
 * snapshot and replaces the sync's entries and bindings with it.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** Stores the results of a {@link ConfigSync} and applies the results read back. */
class StateHandler extends JsonCallback {
    final ConfigSync outer;
    final SchedulerProvider context;

    StateHandler(ConfigSync outer, SchedulerProvider context) {
        this.outer = outer;
        this.context = context;
    }

    @Override
    public String getKey() {
        return FlushTimer.DATA_KEY;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Object getPayload() {
        try {
            return outer.getState().serialize();
        } catch (JSONException e) {
            // A state that cannot be serialized is logged and gives a null payload rather than an
            // exception.
            LogHelper.logWarningPlainThrowable(ConfigSync.TAG, e.getMessage(), e);
            return null;
        }
    }

    @Override
    public void onResponse(Object obj) {
        // Anything but a JSONObject, null included, is ignored and the state stays as it was.
        if (obj instanceof JSONObject) {
            ResultsSnapshot snapshot = ResultsSnapshot.fromJson((JSONObject) obj, context);
            outer.replaceState(snapshot.getEntries(), snapshot.getBindings());
        }
    }
}
