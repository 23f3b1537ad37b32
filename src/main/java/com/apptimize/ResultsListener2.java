/*
 * Callback interface, extending EventCursor, for result lists, error messages, JSON batches and
 * single key-value pairs.
 */
package com.apptimize;

import java.util.List;

import org.json.JSONObject;

public interface ResultsListener2 extends EventCursor {

    void onResults(List<EventPayload> list);

    void onError(String errorMessage);

    void onJsonBatch(List<JSONObject> theList);

    void onKeyValue(String remapKey, String value);

}
