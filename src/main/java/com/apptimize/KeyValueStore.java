package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key-value store whose keys are kept in one of two forms: "unqualified" without a prefix,
 * or "qualified" with the namespace prefix of a ConfigFields.
 * Unqualified views are built by stripping the prefix with ConfigFields.getUnqualifiedKey.
 * Every update replaces the internal map with a new unmodifiable copy.
 */
public class KeyValueStore {

    private Map<String, Object> map;

    static KeyValueStore fromJson(JSONObject valueJson) throws JSONException {

        Map<String, Object> jsonMap = JsonUtil.toMap(valueJson);
        Map<String, Object> result = new HashMap<>();

        for (Map.Entry<String, Object> entry : jsonMap.entrySet()) {
            String prefixedKey = prefixKey(ConfigFields.defaultFields, entry.getKey());
            result.put(prefixedKey, entry.getValue());
        }

        return new KeyValueStore(result);
    }

    synchronized void removeQualifiedKeys(ConfigFields configFields) {

        Map<String, Object> newMap = new HashMap<>(map);

        for (String key : map.keySet()) {
            if (configFields.getUnqualifiedKey(key) != null) {
                newMap.remove(key);
            }
        }

        map = Collections.unmodifiableMap(newMap);
    }

    public Map<String, Object> filter(EntryFilter filter) {
        Map<String, Object> filtered = new HashMap<>();

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (filter.matches(entry)) {
                filtered.put(entry.getKey(), entry.getValue());
            }
        }

        return Collections.unmodifiableMap(filtered);
    }

    // Merge the given map into the internal map. Return whether the internal map has changed
    // as a result of the merge.
    synchronized boolean merge(ConfigFields configFields, Map<String, Object> mapFromServer) {

        Map<String, Object> newMap = new HashMap<>(map);
        boolean changed = false;

        for (Map.Entry<String, Object> entry : mapFromServer.entrySet()) {
            // a null value removes the key; otherwise the old value is compared with the new one

            String prefixedKey = prefixKey(configFields, entry.getKey());

            Object v = entry.getValue();
            if (v == null) {
                changed |= newMap.remove(prefixedKey) != null;
            } else {
                Object oldValue = newMap.put(prefixedKey, v);
                if (v instanceof Number && oldValue instanceof Number) {
                    changed |= !ValueComparator.numbersEqual((Number) v, (Number) oldValue);
                } else {
                    changed |= !v.equals(oldValue);
                }
            }
        }

        map = Collections.unmodifiableMap(newMap);
        return changed;
    }

    public Map<String, Object> getUnqualifiedMap(ConfigFields configFields) {

        Map<String, Object> result = new HashMap<>();

        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String unqualifiedKey = configFields.getUnqualifiedKey(entry.getKey());
            if (unqualifiedKey != null) {
                result.put(unqualifiedKey, entry.getValue());
            }
        }

        return Collections.unmodifiableMap(result);
    }

    synchronized JSONObject toJson() {
        return new JSONObject(map);
    }

    static KeyValueStore fromJsonMap(JSONObject valueJson) throws JSONException {
        Map<String, Object> jsonMap = JsonUtil.toMap(valueJson);
        return new KeyValueStore(jsonMap);
    }

    private KeyValueStore(Map<String, Object> store) {
        this.map = Collections.unmodifiableMap(new HashMap<>(store));
    }

    KeyValueStore() {
        map = Collections.emptyMap();
    }

    synchronized Map<String, Object> getMap() {
        return map;
    }

    public static EntryFilter createDefaultFilter() {
        return new DefaultEntryFilter();
    }

    private static String prefixKey(ConfigFields configFields, String key) {
        return configFields.getPrefix() + key;
    }
}
