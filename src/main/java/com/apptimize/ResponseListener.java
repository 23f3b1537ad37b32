/*
 * Keeps a bounded, ordered history of participation events, each converted from JSON to a map when
 * it arrives. When more than MAX_PARTICIPATIONS are held, the oldest are dropped. Adding and
 * reading synchronize on the instance, and readers get a copy.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Keeps the participations the upload responses report (the latest ones). */
class ResponseListener {
    static final int MAX_PARTICIPATIONS = 100;

    final EventStoreProvider store;
    final SdkCore core;
    private final LinkedList<Map<String, Object>> participations = new LinkedList<Map<String, Object>>();

    ResponseListener(EventStoreProvider store, SdkCore core) {
        this.store = store;
        this.core = core;
    }

    synchronized void onEvent(JSONObject event) {
        // A null event is ignored and adds nothing.
        if (event == null) {
            return;
        }
        try {
            participations.add(JsonUtil.<String>toMap(event));
        } catch (JSONException e) {
            LogHelper.logWarningPlainThrowable(ResponseListener.class.getSimpleName(), e.getMessage(), e);
            return;
        }
        // Trims from the front so only the newest events remain; for example, the 101st event
        // pushes out the first one.
        while (participations.size() > MAX_PARTICIPATIONS) {
            participations.removeFirst();
        }
    }

    synchronized List<Map<String, Object>> getParticipations() {
        // Returns a snapshot copy, so later events do not show up in a list already returned.
        return Collections.unmodifiableList(new ArrayList<Map<String, Object>>(participations));
    }
}
