/*
 * Serializes a time window as an event payload named "window", at version 1. Its details hold the
 * start and end values read from the builder at construction.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** An event that covers a window of time. */
class WindowRequestPayload extends EventPayload {
    private final long windowStart;
    private final long windowEnd;

    WindowRequestPayload(AbstractWindowBuilder<?> builder) {
        super(builder);
        // Both bounds are copied into final fields, so later changes to the builder do not reach
        // this payload.
        this.windowStart = AbstractWindowBuilder._access$1900(builder);
        this.windowEnd = AbstractWindowBuilder._access$2000(builder);
    }

    @Override
    protected String getName() {
        return "window";
    }

    @Override
    protected int getVersion() {
        return 1;
    }

    @Override
    protected void writeDetailsJson(JSONObject payload) throws JSONException {
        payload.put("start", windowStart);
        payload.put("end", windowEnd);
    }
}
