/*
 * An upload event whose details hold a single long count, copied from its builder when the payload
 * is created. The event name and the JSON key for the count share the same string.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

/** An event that carries a count. */
class CountRequestPayload extends EventPayload {
    static final String COUNT_KEY = "count";

    private final long count;

    CountRequestPayload(AbstractCountBuilder<?> builder) {
        super(builder);
        // The count is read through AbstractCountBuilder._access$1400 and fixed for the life of
        // the payload.
        this.count = AbstractCountBuilder._access$1400(builder);
    }

    @Override
    protected String getName() {
        // The event name doubles as the details key.
        return COUNT_KEY;
    }

    @Override
    protected int getVersion() {
        return 1;
    }

    @Override
    protected void writeDetailsJson(JSONObject payload) throws JSONException {
        // Written as a long under the "count" key.
        payload.put(COUNT_KEY, count);
    }
}
