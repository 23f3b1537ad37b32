package com.apptimize;

import android.graphics.drawable.Drawable;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads stored JSON arrays; made with a drawable source it also writes drawables as JSON (the URI
 * the source knows them by) and reads them back.
 */
class JsonArrayParser extends ValueParser<JSONArray> {
    static final Class<JSONArray> jsonKey = JSONArray.class;
    static final String URI_KEY = "uri";

    private final DrawableSource source;

    JsonArrayParser() {
        this(null);
    }

    private JsonArrayParser(DrawableSource source) {
        this.source = source;
    }

    static JsonArrayParser create(DrawableSource source) {
        return new JsonArrayParser(source);
    }

    @Override
    public JSONArray parse(String value) throws JSONException {
        return new JSONArray(value);
    }

    JSONObject toJson(DrawableData data) throws JSONException {
        try {
            source.cacheDrawable(data.drawable);
            JSONObject json = new JSONObject();
            json.put(URI_KEY, source.getUriForDrawable(data.drawable).toString());
            return json;
        } catch (URISyntaxException e) {
            throw new ConversionException(e);
        }
    }

    Object fromJson(JSONObject json) throws JSONException {
        try {
            Drawable drawable = source.getDrawable(new URI(json.getString(URI_KEY)));
            return new DrawableSpec(drawable);
        } catch (URISyntaxException e) {
            throw new JSONException(e.getMessage());
        }
    }
}
