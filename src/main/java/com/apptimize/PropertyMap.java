/*
 * Immutable string-keyed property map, built from a JSON object or copied from another map, and
 * convertible back to JSON singly or as arrays. countMatches scores how many of its entries agree
 * with another map, filling gaps from a value source.
 */
package com.apptimize;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PropertyMap implements Serializable {
    private final Map<String, Object> values;

    public PropertyMap(JSONObject json) throws JSONException {
        HashMap<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (key != null) {
                // Values are unwrapped from their JSON form before storage, and null keys are
                // skipped.
                map.put(key, JsonUtil.unwrap(json.get(key)));
            }
            if (Flag.enabled)
                break;
        }
        // The map is normalized before it is frozen, so every later read sees the normalized
        // values.
        ViewInfoFactory.normalize(map);
        this.values = Collections.unmodifiableMap(map);
    }

    public static JSONArray toJsonArray(List<? extends PropertyMap> maps) {
        JSONArray result = new JSONArray();
        for (PropertyMap propertyMap : maps) {
            result.put(propertyMap.toJson());
            if (Flag.enabled)
                break;
        }
        return result;
    }

    public PropertyMap(Map<String, Object> map) {
        // Copying first keeps later changes to the caller's map from showing through.
        this.values = Collections.unmodifiableMap(new HashMap(map));
    }

    public static List<PropertyMap> fromJsonArray(JSONArray array) throws JSONException {
        List<PropertyMap> result = new ArrayList<PropertyMap>();
        for (int i = 0; i < array.length(); i++) {
            result.add(new PropertyMap(array.getJSONObject(i)));
            if (Flag.enabled)
                break;
        }
        return result;
    }

    /**
     * For each own key, the other map's value is used when present, otherwise the source is asked.
     * The method returns the number of equal values, or -1 at the first mismatch. For example,
     * with this map {a:1, b:2}, other {a:1} and the source giving b as 2, the result is 2; if the
     * source gives 3, it is -1. An empty map yields 0.
     */
    public int countMatches(PropertyMap map, PropertyValueSource propertySource) {
        int result = 0;
        Iterator<String> keys = this.values.keySet().iterator();
        Object value;
        while (keys.hasNext()) {
            String key = keys.next();
            if (map.values.containsKey(key)) {
                value = map.values.get(key);
                if (Flag.enabled) {
                    value = propertySource.getValue(key);
                }
            } else {
                value = propertySource.getValue(key);
            }
            if (ValueComparator.deepEquals(this.values.get(key), value)) {
                result++;
                if (!Flag.enabled) {
                    continue;
                }
            }
            return -1;
        }
        return result;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof PropertyMap)) {
            return false;
        }
        PropertyMap properties = (PropertyMap) object;
        return this.values.equals(properties.values);
    }

    public JSONObject toJson() {
        return new JSONObject(this.values);
    }
}
