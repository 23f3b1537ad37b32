/*
 * Pairs a trigger entry with a Target holding per-channel numbers, and round-trips both through
 * JSON under the keys "descriptor" and "target". Equality needs the descriptor keys and the
 * channel maps to match. The hash uses only the key, so equal values always hash alike. Target
 * keeps all its state behind its own lock.
 */
package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** A code block's entry in the results: what it is (its trigger entry) and the metrics recorded for it. */
public class Value {
    static final String DESCRIPTOR = "descriptor";
    static final String TARGET = "target";

    final TriggerEntry descriptor;
    /**
     * Always the same object as descriptor.
     */
    final TriggerEntry triggerEntry;
    final Target target;

    public Value(TriggerEntry descriptor, Target target) {
        this.descriptor = descriptor;
        this.triggerEntry = descriptor;
        // A missing target becomes an empty one, so detach, toJson and equals never see null.
        this.target = target == null ? new Target() : target;
    }

    /** Stops recording: the metrics recorded so far are dropped. */
    public void detach() {
        target.clear();
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(DESCRIPTOR, descriptor.toJson());
        json.put(TARGET, target.toJson());
        return json;
    }

    static Value fromJson(JSONObject json, SchedulerProvider provider) throws JSONException {
        // A missing "target" object yields an empty Target; a missing "descriptor" throws
        // JSONException.
        return new Value(TriggerEntry.fromJson(json.getJSONObject(DESCRIPTOR), provider),
                Target.fromJson(json.optJSONObject(TARGET)));
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Value)) {
            return false;
        }
        Value value = (Value) other;
        return descriptor.getKey().equals(value.descriptor.getKey()) && target.equals(value.target);
    }

    @Override
    public int hashCode() {
        // Only the key is hashed; values that differ only in metrics share a hash, which equals
        // still tells apart.
        return descriptor.getKey().hashCode();
    }

    /** The metrics of an entry: a number per channel. */
    public static final class Target {
        private final Map<String, Double> channels = new HashMap<String, Double>();

        synchronized void setDouble(String channel, double value) {
            channels.put(channel, value);
        }

        /**
         * Adds to the channel's running total, starting from the value itself: adding 2.5 to an
         * empty channel gives 2.5, and adding 1 more gives 3.5.
         */
        synchronized void addDouble(String channel, double value) {
            Double old = channels.get(channel);
            channels.put(channel, old == null ? value : old + value);
        }

        synchronized void clear() {
            channels.clear();
        }

        synchronized Map<String, Double> getChannels() {
            // The result is a copy taken under the lock and cannot be modified, so callers can
            // read it while others keep recording.
            return Collections.unmodifiableMap(new HashMap<String, Double>(channels));
        }

        synchronized JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Double> entry : channels.entrySet()) {
                json.put(entry.getKey(), entry.getValue().doubleValue());
            }
            return json;
        }

        static Target fromJson(JSONObject json) throws JSONException {
            Target target = new Target();
            if (json != null) {
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getDouble throws JSONException for a value that is not numeric.
                    target.channels.put(key, json.getDouble(key));
                }
            }
            return target;
        }

        @Override
        public synchronized boolean equals(Object other) {
            return other instanceof Target && channels.equals(((Target) other).getChannels());
        }

        @Override
        public synchronized int hashCode() {
            return channels.hashCode();
        }
    }
}
