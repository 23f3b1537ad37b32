/*
 * Keeps one SDK store in a private shared-preferences file per store type: a JSON array of queued
 * events, a copy of the last written event under the config key, and a stored session array.
 * Cursors and writers each take a snapshot of the events when created, using the collector's
 * synchronized reads. A writer replaces the stored array on close only if its list changed, and an
 * editor batches key-value changes into one commit.
 */
package com.apptimize;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A store of the SDK kept in the app's shared preferences: the events waiting for upload, the
 * stamps of the last event, key-values and the stored session.
 */
public class EventCollector implements EventStoreProvider {
    static final String TAG = EventCollector.class.getSimpleName();
    static final String PREFS_PREFIX = "com.apptimize.store.";
    static final String EVENTS_KEY = "events";
    static final String CONFIG_KEY = "config";
    static final String SESSION_KEY = "session";

    private final SharedPreferences prefs;
    private final EventStore queue;

    private EventCollector(SharedPreferences prefs, SdkCore core, EventType eventType) {
        this.prefs = prefs;
        this.queue = EventStore.create(this, core, eventType);
    }

    public static EventCollector open(Context context, StoreType storeType, EventType eventType) {
        // Lowercasing with Locale.US keeps the file name the same under every device locale; a
        // constant named FOO opens com.apptimize.store.foo.
        SharedPreferences prefs = context.getSharedPreferences(PREFS_PREFIX + storeType.name().toLowerCase(java.util.Locale.US), Context.MODE_PRIVATE);
        return new EventCollector(prefs, Apptimize.core, eventType);
    }

    @Override
    public EventCollector getStore() {
        return this;
    }

    @Override
    public EventStore getQueue() {
        return queue;
    }

    @Override
    public synchronized Object load() {
        String stored = prefs.getString(SESSION_KEY, null);
        if (stored == null) {
            return null;
        }
        try {
            // An absent key and an unparsable value both return null; only the second is logged.
            return JsonUtil.toList(new JSONArray(stored));
        } catch (JSONException e) {
            LogHelper.logWarningPlainThrowable(TAG, SESSION_KEY, e);
            return null;
        }
    }

    synchronized List<JSONObject> readEvents() {
        List<JSONObject> events = new ArrayList<>();
        String stored = prefs.getString(EVENTS_KEY, null);
        if (stored == null) {
            return events;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                events.add(array.getJSONObject(i));
            }
        } catch (JSONException e) {
            // A non-object element lands here, and the events parsed before it are still returned.
            LogHelper.logWarningPlainThrowable(TAG, EVENTS_KEY, e);
        }
        return events;
    }

    synchronized JSONObject readConfig() {
        String stored = prefs.getString(CONFIG_KEY, null);
        if (stored == null) {
            return null;
        }
        try {
            return new JSONObject(stored);
        } catch (JSONException e) {
            LogHelper.logWarningPlainThrowable(TAG, CONFIG_KEY, e);
            return null;
        }
    }

    synchronized void writeEvents(List<JSONObject> events) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(EVENTS_KEY, new JSONArray(events).toString());
        if (!events.isEmpty()) {
            // After a non-empty write the config key holds the last event's text; an empty write
            // leaves the previous config in place.
            editor.putString(CONFIG_KEY, events.get(events.size() - 1).toString());
        }
        editor.commit();
    }

    public EventCursor openCursor() {
        return new Cursor();
    }

    public EventWriter openWriter() {
        return new Writer();
    }

    public ResultsListener edit() {
        return new Editor();
    }

    /** Reads what the store held when it was opened. */
    class Cursor implements EventCursor {
        /**
         * Both fields are filled once at creation, so writes made later never appear in this
         * cursor.
         */
        private final List<JSONObject> events = readEvents();
        private final JSONObject config = readConfig();

        @Override
        public void clear() {
            events.clear();
        }

        @Override
        public String getString(String key) {
            // Reads the live preferences, so this value can be newer than the snapshot.
            return prefs.getString(key, null);
        }

        @Override
        public void close() {
        }

        @Override
        public JSONObject getConfig() {
            return config;
        }

        @Override
        public int getCount() {
            return events.size();
        }

        @Override
        public List<JSONObject> readAll() {
            return new ArrayList<>(events);
        }
    }

    /** Collects changes to the events and writes them on close. */
    class Writer implements EventWriter {
        private final List<JSONObject> events = readEvents();
        private boolean changed;

        @Override
        public void add(JSONObject event) {
            events.add(event);
            changed = true;
        }

        @Override
        public void deleteEvents(List<JSONObject> deleted) {
            // Events are matched by their JSON text, and each deleted entry removes at most one
            // stored event.
            List<String> texts = new ArrayList<>();
            for (JSONObject event : deleted) {
                texts.add(event.toString());
            }
            // Walking from the end keeps unvisited indices valid after remove(i) and picks the
            // last match: stored [A, B, A] with deleted [A] leaves [A, B].
            for (int i = events.size() - 1; i >= 0; i--) {
                if (texts.remove(events.get(i).toString())) {
                    events.remove(i);
                    changed = true;
                }
            }
        }

        @Override
        public int getCount() {
            return events.size();
        }

        @Override
        public void close() {
            if (changed) {
                // Writes this writer's whole list over whatever the store holds now; resetting the
                // flag makes a second close write nothing.
                writeEvents(events);
                changed = false;
            }
        }

        @Override
        public void clear() {
            // Cancels the pending write but keeps the list, so a following close writes only if
            // add or deleteEvents changes it again.
            changed = false;
        }
    }

    /** Changes key-values of the store. */
    class Editor implements ResultsListener {
        /**
         * The keys share the file with the events, config and session entries, so a put under one
         * of those names replaces them.
         */
        private final SharedPreferences.Editor editor = prefs.edit();

        public void put(String key, String value) {
            editor.putString(key, value);
        }

        public void remove(String key) {
            editor.remove(key);
        }

        public boolean commit() {
            return editor.commit();
        }

        /**
         * Does nothing, so changes not committed first are dropped.
         */
        public void close() {
        }
    }
}
