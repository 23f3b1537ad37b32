/*
 * Converts a color value of type T to and from a JSON object that holds each channel as a fraction
 * from 0 to 1. Subclasses supply the two type-specific steps: create builds a T from red, green
 * and blue values from 0 to 255, and toComponents splits a T into red, green, blue and alpha. The
 * untyped deserialize and serialize methods cast their argument and call readJson and toJson.
 */
package com.apptimize;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ColorConverter<T> implements JsonConverter {

    protected abstract T create(int red, int green, int blue);
    protected abstract int[] toComponents(T value);

    @Override
    public Class<JSONObject> getJsonType() {
        return JSONObject.class;
    }

    public T readJson(JSONObject object) {
        try {
            // Each fraction is multiplied by 255, nudged up by 0.01 and then truncated. For
            // example, 1.0 gives 255.01, which truncates to 255, and 0.5 gives 127.51, which
            // truncates to 127.
            return create(
                    (int) (  object.getDouble("") * 255 + 0.01 ),
                    (int) (  object.getDouble("") * 255 + 0.01 ),
                    (int) (  object.getDouble("") * 255 + 0.01 ) );
        } catch (Throwable thrown) {
            // JSONException from a missing or non-numeric field is rethrown unchecked, so readJson
            // needs no throws clause.
            throw sneakyThrow(thrown);
        }
    }



    public JSONObject toJson(T value) throws JSONException {
        final int[] color = toComponents(value);
        JSONObject jsonColor = new JSONObject();
        // Each component from 0 to 255 becomes a fraction, so 255 gives 1.0 and 51 gives 0.2.
        jsonColor.put("", color[0]/255.0);
        jsonColor.put("", color[1]/255.0);
        jsonColor.put("", color[2]/255.0);
        jsonColor.put("", color[3]/255.0);
        return jsonColor;
    }



    @Override
    public Object deserialize(Object value) {
            return readJson((JSONObject)value);
    }

    @Override
    public Object serialize(Object value) throws JSONException {
            return toJson((T)value);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

}
