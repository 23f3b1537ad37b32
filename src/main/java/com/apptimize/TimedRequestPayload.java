/*
 * Builds a timed event from its builder, taking the start, end and duration once at construction.
 * It writes them under start, end and duration in the details of a payload named timed, version 1.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** An event with a start, an end and a duration. */
class TimedRequestPayload extends EventPayload {
    private final long startTime;
    private final long endTime;
    private final long duration;

    TimedRequestPayload(AbstractTimedBuilder<?> builder) {
        super(builder);
        this.startTime = AbstractTimedBuilder._access$2200(builder);
        this.endTime = AbstractTimedBuilder._access$2300(builder);
        // The duration is read from the builder as its own value, not computed here from end minus
        // start.
        this.duration = AbstractTimedBuilder._access$2400(builder);
    }

    @Override
    protected String getName() {
        return "timed";
    }

    @Override
    protected int getVersion() {
        return 1;
    }

    @Override
    protected void writeDetailsJson(JSONObject payload) throws JSONException {
        payload.put("start", startTime);
        payload.put("end", endTime);
        payload.put("duration", duration);
    }
}
