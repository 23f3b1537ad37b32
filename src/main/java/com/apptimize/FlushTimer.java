package com.apptimize;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the state of its handlers in a store: on start it gives each handler the value stored
 * under its key, on flush it stores each handler's payload.
 */
public class FlushTimer {
    static final String DATA_KEY = "data";
    static final String CONTROL_KEY = "control";
    static final String FLUSH_EVENT = "flush";

    private final EventStoreProvider store;
    private final SdkCore context;
    private final Map<String, List<JsonCallback>> handlers = new LinkedHashMap<>();

    public FlushTimer(Object owner, EventStoreProvider store, SdkCore context) {
        this.store = store;
        this.context = context;
    }

    public synchronized void addHandler(String key, JsonCallback handler) {
        List<JsonCallback> list = handlers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(key, list);
        }
        list.add(handler);
    }

    public synchronized void setHandler(String key, JsonCallback handler) {
        List<JsonCallback> list = new ArrayList<>();
        list.add(handler);
        handlers.put(key, list);
    }

    public synchronized void start() {
        EventCursor cursor = store.getStore().openCursor();
        try {
            for (Map.Entry<String, List<JsonCallback>> entry : handlers.entrySet()) {
                String value = cursor.read(entry.getKey());
                if (value == null) {
                    continue;
                }
                for (JsonCallback handler : entry.getValue()) {
                    if (handler.isEnabled()) {
                        handler.onResponse(new JSONObject(value));
                    }
                }
            }
        } catch (JSONException e) {
            context.getMetrics().report(InternalEvent.JSON_ERROR, e);
        } finally {
            cursor.finish();
        }
    }

    public synchronized void stop() {
        flush();
    }

    /** Nothing runs between flushes, so there is nothing to pause. */
    public synchronized void pause() {
    }

    public synchronized void flush() {
        EventCollector.Editor editor = (EventCollector.Editor) store.getStore().edit();
        for (Map.Entry<String, List<JsonCallback>> entry : handlers.entrySet()) {
            for (JsonCallback handler : entry.getValue()) {
                if (!handler.isEnabled()) {
                    continue;
                }
                Object payload = handler.getPayload();
                if (payload != null) {
                    editor.put(entry.getKey(), payload.toString());
                }
            }
        }
        editor.commit();
        editor.close();
    }

    public synchronized void shutdown() {
        flush();
        handlers.clear();
    }
}
