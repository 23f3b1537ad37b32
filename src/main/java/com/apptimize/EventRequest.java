/*
 * Carries an event name and a property map taken from its builder, and writes the properties as a
 * JSON object inside the upload details, at version 1.
 */
package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/** A named event with properties. */
class EventRequest extends EventPayload {
    static final String PROPERTIES_KEY = "properties";

    private final String name;
    private final Map<String, Object> properties;

    EventRequest(EventBuilder<?> builder) {
        super(builder);
        this.name = builder.getName();
        Map<String, Object> given = builder.getProperties();
        // Copies the builder's map into an unmodifiable one, so later changes to the builder's map
        // do not reach this event; a null map becomes empty, and writeDetailsJson then writes an
        // empty object.
        this.properties = given == null ? Collections.<String, Object>emptyMap() : Collections.unmodifiableMap(new HashMap<>(given));
    }

    @Override
    protected String getName() {
        return name;
    }

    @Override
    protected int getVersion() {
        return 1;
    }

    @Override
    protected void writeDetailsJson(JSONObject payload) throws JSONException {
        payload.put(PROPERTIES_KEY, new JSONObject(properties));
    }
}
