package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** The event an action builder makes. */
class Handle extends EventPayload {
    Handle(ActionBuilder<?> builder) {
        super(builder);
    }

    @Override
    protected String getName() {
        return Handle.class.getSimpleName();
    }

    @Override
    protected int getVersion() {
        return 1;
    }

    @Override
    protected void writeDetailsJson(JSONObject payload) throws JSONException {
    }
}
