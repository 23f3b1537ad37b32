/*
 * Static helpers with no instances. parse guards a config response, and create rebuilds a
 * SyncResult from a stored seven-element list by turning each slot back into its type, converting
 * stored maps to JSON before parsing. Failures while rebuilding are logged and yield null rather
 * than an exception.
 */
package com.apptimize;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads config snapshots and stored results. */
final class SessionFactory {
    private SessionFactory() {
    }

    /** Checks that a config response holds a snapshot. */
    static JSONObject parse(JSONObject response) throws ApptimizeException {
        // Null and an object with no keys are both rejected; any non-empty object is returned as
        // the same instance, unchanged.
        if (response == null || response.length() == 0) {
            throw new ApptimizeException(SessionFactory.class.getSimpleName());
        }
        return response;
    }

    /**
     * Rebuilds a {@link SyncResult} from the values SyncManager stores for it: the config, the active
     * and base code blocks, their ids, the loaded ids and names and the flags. Anything else is null.
     */
    @SuppressWarnings("unchecked")
    static SyncResult create(Object stored, SchedulerProvider context) {
        // Anything but a list of exactly seven values counts as no stored result, so a list of six
        // returns null without logging.
        if (!(stored instanceof List) || ((List<?>) stored).size() != 7) {
            return null;
        }
        List<Object> values = (List<Object>) stored;
        try {
            // Slot order matters: 0 config map, 1 and 2 code block maps, 3 the id map, 4 loaded
            // ids, 5 names, 6 flags. The generic casts are unchecked, so a wrong element type
            // inside a map or collection is not caught here. The two sets are copied into new
            // HashSets, so the result does not share them with the stored list.
            return new SyncResult(
                    SessionSnapshot.fromJson(JsonUtil.toJsonObject((Map<?, ?>) values.get(0)), (SdkCore) context),
                    records((Map<String, Object>) values.get(1), context),
                    records((Map<String, Object>) values.get(2), context),
                    (Map<String, Long>) values.get(3),
                    new HashSet<Long>((Collection<Long>) values.get(4)),
                    new HashSet<String>((Collection<String>) values.get(5)),
                    Flag.fromJson(JsonUtil.toJsonArray((Collection<?>) values.get(6))));
        } catch (JSONException e) {
            LogHelper.logWarningPlainThrowable(SyncState.TAG, e.getMessage(), e);
            return null;
        } catch (ClassCastException e) {
            // A slot of the wrong outer type, or a parsed record that is not a JsonValueRecord,
            // ends here and yields null.
            LogHelper.logWarningPlainThrowable(SyncState.TAG, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Parses each stored map as a JSON object into a record under the same key; a parse result of
     * another type throws ClassCastException, which create catches.
     */
    private static Map<String, JsonValueRecord> records(Map<String, Object> stored, SchedulerProvider context) throws JSONException {
        Map<String, JsonValueRecord> result = new HashMap<String, JsonValueRecord>();
        for (Map.Entry<String, Object> entry : stored.entrySet()) {
            result.put(entry.getKey(), (JsonValueRecord) Parser.parse(JsonUtil.toJsonObject((Map<?, ?>) entry.getValue()), context));
        }
        return result;
    }
}
