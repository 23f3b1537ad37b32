/*
 * Holds named double values and a count that decides whether they may change. setMetric and
 * accumulate are ignored, with a debug log, while count is 0, which is the state create produces,
 * so increment or reset must run before anything is recorded. Every instance method is
 * synchronized on the snapshot. toJson writes the values and the count, and fromJson rebuilds both
 * from an object.
 */
package com.apptimize;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statistic counters that are continuously updated, accumulating values over time.
 */
public class MetricsSnapshot {

    /**
     * Keyed by metric name; entries are only added or overwritten and never removed, reset
     * included.
     */
    private final HashMap<String, Double> values = new HashMap<String, Double>();

    /**
     * Zero means recording is off; increment raises it, and reset sets it to 1.
     */
    private long count = 0;

    public static MetricsSnapshot create() {
        return new MetricsSnapshot();
    }

    public static MetricsSnapshot fromJson(JSONObject json)
            throws JSONException {
        MetricsSnapshot result = new MetricsSnapshot();
        // Both the count and the values object are required: getLong and getJSONObject throw
        // JSONException when their key is missing, and a non-numeric value fails getDouble.
        result.count = json.getLong(
strings
[5]);
        JSONObject valuesJson = json.getJSONObject(
strings
[4]);
        for (Iterator<String> i = valuesJson.keys(); i.hasNext(); ) {
            String key = i.next();
            double value = valuesJson.getDouble(key);
            result.values.put(key, value);
        }
        return result;
    }

    private MetricsSnapshot() {
    }

    public synchronized JSONObject toJson() throws JSONException {
        JSONObject result = new JSONObject();
        result.put(
strings
[7], new JSONObject(values));
        result.put(
strings
[6], count);
        return result;
    }

    synchronized void setMetric(String key, double value) {
        if (count == 0) {
            SdkLog.logDebugForced(tag,
strings
[3]);
            return;
        }
        SdkLog.logVerboseForced(tag,
strings
[2]);
        // Replaces any earlier value for the key, where accumulate would add to it.
        values.put(key, value);
    }

    synchronized void accumulate(String key, double value) {
        if (count == 0) {
            SdkLog.logDebugForced(tag,
strings
[0]);
            return;
        }
        SdkLog.logVerboseForced(tag,
strings
[1]);
        // A missing key starts at the given value, otherwise the values add: accumulating 2.0 and
        // then 3.5 under one key stores 5.5.
        Double oldValue = values.get(key);
        if (oldValue == null) {
            values.put(key, value);
            return;
        }
        values.put(key, value + oldValue);
    }

    synchronized void increment() {
        this.count += 1;
    }

    synchronized void reset() {
        // Sets the count to 1 rather than 0, which keeps recording on and leaves the stored values
        // untouched.
        this.count = 1;
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 5;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private static final String tag = MetricsSnapshot.class
            .getSimpleName();
    private static final String[] strings = new String[] {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
    };
}
