package com.apptimize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Conversions between org.json values and plain maps and lists. */
final class JsonUtil {
    private JsonUtil() {
    }

    /** Turns JSON values into Java values: objects into maps, arrays into lists, NULL into null. */
    static Object unwrap(Object value) throws JSONException {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        return value;
    }

    static Object toJavaValue(JSONArray array) throws JSONException {
        return toList(array);
    }

    /** The object's members by name (the key type is the caller's: names are strings). */
    @SuppressWarnings("unchecked")
    static <K> Map<K, Object> toMap(JSONObject json) throws JSONException {
        Map<K, Object> map = new HashMap<K, Object>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put((K) key, unwrap(json.get(key)));
        }
        return map;
    }

    /** The object's members whose values are of the type (other members are left out). */
    static <T> Map<String, T> toMap(JSONObject json, Class<T> type) {
        Map<String, T> map = new HashMap<String, T>();
        if (json == null) {
            return map;
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.opt(key);
            if (type.isInstance(value)) {
                map.put(key, type.cast(value));
            }
        }
        return map;
    }

    static Map<Object, Object> jsonToMap(JSONObject json) throws JSONException {
        return JsonUtil.<Object>toMap(json);
    }

    static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            list.add(unwrap(array.get(i)));
        }
        return list;
    }

    /** Turns Java values into JSON values: maps into objects, collections into arrays, null into NULL. */
    static Object wrap(Object value) throws JSONException {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            return toJsonObject((Map<?, ?>) value);
        }
        if (value instanceof Collection) {
            return toJsonArray((Collection<?>) value);
        }
        return value;
    }

    static JSONObject toJsonObject(Map<?, ?> map) throws JSONException {
        if (map == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            json.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
        }
        return json;
    }

    static JSONObject mapToJson(Map<?, ?> map) throws JSONException {
        return toJsonObject(map);
    }

    static JSONArray toJsonArray(Collection<?> list) throws JSONException {
        if (list == null) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (Object item : list) {
            array.put(wrap(item));
        }
        return array;
    }

    static String stringify(JSONObject json) {
        return json == null ? null : json.toString();
    }

    static boolean valuesEqual(Object a, Object b) {
        try {
            return ValueComparator.deepEquals(unwrap(a), unwrap(b));
        } catch (JSONException e) {
            return false;
        }
    }
}
