/*
 * Wraps a typed JSON converter so that each encode records the produced JSONObject on the entity
 * and each decode attaches metadata parsed from the input. The Object-typed interface methods cast
 * their argument and forward it to the typed overloads; the private constructor leaves wrap as the
 * only way to build one.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonEventConverter<E extends JsonEntity> implements JsonConverter {

    private JsonConverter<JSONObject, E> converter;

    public static <E extends JsonEntity> JsonEventConverter wrap(JsonConverter<JSONObject, E> converter) {
        return new JsonEventConverter<>(converter);
    }

    private JsonEventConverter(JsonConverter<JSONObject, E> converter) {
        this.converter = converter;
    }

    @Override
    public Class<? extends E> getEntityClass() {
        return converter.getEntityClass();
    }

    @Override
    public Object encode(Object e) throws SettingsException, JSONException {
        // An argument that is not a JsonEntity fails this cast with a ClassCastException before
        // the delegate is reached.
        return encode((E) (JsonEntity) e);
    }

    @Override
    public Class<JSONObject> getJsonClass() {
        return JSONObject.class;
    }

    public JSONObject encode(E entity) throws SettingsException, JSONException {
        // setJson runs only after the delegate returns, so if the delegate throws, the entity
        // never receives JSON from this call.
        final JSONObject json = converter.encode(entity);
        entity.setJson(json);
        return json;
    }

    @Override
    public Object decode(Object json) {
        return decode((JSONObject) json);
    }

    public E decode(JSONObject json) {
        JsonEntity entity = converter.decode(json);
        // Metadata is parsed from the same input object the delegate decoded.
        entity.setMeta(JsonMeta.parse(json));
        return (E) entity;
    }
}
