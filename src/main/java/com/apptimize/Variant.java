/*
 * A property map that also reads an "id" and a "percent". It is built from a map (values that are
 * not numbers become 0) or from JSON (optLong and optDouble default to 0). fromJson picks a
 * subclass from the kind of "value". The hash is taken from the JSON form.
 */
package com.apptimize;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A variant: a property map that describes what it matches (a screen element, or an experiment's
 * variant with its id, share of users and value).
 */
public class Variant extends PropertyMap {
    static boolean flowGuard = false;

    static final String ID = "id";
    static final String PERCENT = "percent";
    static final String VALUE = "value";

    private final long id;
    private final double percent;

    public Variant(Map<String, Object> map) {
        super(map);
        // A missing or non-numeric id becomes 0, as does the percent.
        this.id = longOf(map.get(ID));
        this.percent = doubleOf(map.get(PERCENT));
    }

    protected Variant(JSONObject json) throws JSONException {
        super(json);
        this.id = json.optLong(ID, 0L);
        this.percent = json.optDouble(PERCENT, 0.0d);
    }

    private static long longOf(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    private static double doubleOf(Object value) {
        return value instanceof Number ? ((Number) value).doubleValue() : 0.0d;
    }

    /** The given property map as a variant. */
    static Variant of(PropertyMap map) {
        // A map that is already a Variant is returned as is; any other is rebuilt through its JSON
        // form.
        if (map instanceof Variant) {
            return (Variant) map;
        }
        try {
            return new Variant(map.toJson());
        } catch (JSONException e) {
            // ParseException must be unchecked, since of declares no throws.
            throw new ParseException(e.getMessage(), e);
        }
    }

    /** Reads an experiment's variant; the kind of its value decides the class. */
    public static Variant fromJson(JSONObject json, String type) throws JSONException {
        // opt returns null for a missing "value", which falls through to a plain Variant.
        Object value = json.opt(VALUE);
        if (value instanceof String) {
            return new StringVariant(json);
        }
        if (value instanceof Boolean || value instanceof Number) {
            return new PrimitiveVariant(json);
        }
        return new Variant(json);
    }

    public static JSONObject toJson(Variant variant) {
        return variant.toJson();
    }

    /** How well the target matches this label: the number of matching properties, or -1 if any differs. */
    public int score(Variant target, PropertyValueSource source) {
        return countMatches(target, source);
    }

    public long getId() {
        return id;
    }

    public double getPercent() {
        return percent;
    }

    @Override
    public int hashCode() {
        // Two variants with the same JSON text hash alike.
        return toJson().toString().hashCode();
    }
}
