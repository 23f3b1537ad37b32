/*
 * EventCursor that holds no data: counts are zero, config and strings are null, readAll returns a
 * new empty list, and close and clear do nothing; the collector passed in is only stored.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NullEventStore implements EventCursor {
    final EventCollector collector;

    @Override
    public void clear() {
        
    }

    @Override
    public String getString(String key) {
        return null;
    }

    @Override
    public void close() {
    }

    @Override
    public JSONObject getConfig() {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public List<JSONObject> readAll() {
        return new ArrayList<JSONObject>();
    }

    public NullEventStore(EventCollector collector) {
        this.collector = collector;
    }
}
