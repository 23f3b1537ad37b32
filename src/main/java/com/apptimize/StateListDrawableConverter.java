/*
 * Converts state-list drawables between a StateListSnapshot and a JSONObject that holds an array
 * of per-state dictionaries. It offers this pair as a JsonConverter through the untyped
 * encodeValue and decodeValue. Each dictionary carries a state set as an int array together with
 * its drawable, which the JsonArrayParser built from the constructor's DrawableSource converts.
 * Decoding builds a fresh StateListDrawable in array order and puts flagged state sets in a
 * separate list.
 */
package com.apptimize;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonConverter for turning a StateListDrawable into JSON and back again.
 */
public class StateListDrawableConverter implements JsonConverter {
    private static final String[] strings;

    private JsonArrayParser drawableParser;

    private static final String tag;

    public static BindingKeys<JSONArray> jsonArrayType;

    /**
     * Walks states by index from 0 to getStateCount() - 1, so a snapshot with two states yields a
     * two-element array in the same order. A JSONException from put passes straight through.
     */
    public JSONObject encode(StateListSnapshot stateListDrawable) throws SettingsException, JSONException {
        JSONObject retVal = new JSONObject();
        JSONArray listOfStateDictionaries = new JSONArray();

        try {
            int stateCount = stateListDrawable.getStateCount();
            for (int i = 0; i < stateCount; i++) {
                int[] states = stateListDrawable.getStateSet(i);
                Drawable drawable = stateListDrawable.getStateDrawable(i);

                JSONArray jsonStates = new JSONArray();
                for (int state : states) {
                    jsonStates.put(state);
                }

                JSONObject stateDictionary = new JSONObject();
                stateDictionary.put(strings[8], jsonStates);
                stateDictionary.put(strings[5], drawableParser.toJson(DrawableData.of(drawable)));
                listOfStateDictionaries.put(stateDictionary);
            }
        } catch (ConversionException e) {
            // The ConversionException is not attached as the cause; only the fixed message
            // strings[6] remains.
            throw new SettingsException(strings[6]);
        }

        retVal.put(strings[7], listOfStateDictionaries);

        return retVal;
    }

    /**
     * Decodes a JSONObject into a StateListSnapshot.
     * JSON errors are rethrown unchanged without being declared.
     */
    public StateListSnapshot decode(JSONObject stateListDrawableJSON) {
        try {
            // A missing key makes getJSONArray throw JSONException, which leaves through the catch
            // below.
            JSONArray dictionaries = stateListDrawableJSON.getJSONArray(strings[4]);
            StateListDrawable result = new StateListDrawable();

            List<int[]> setToOriginalState = new ArrayList<>();
            for (int i = 0; i < dictionaries.length(); i++) {
                JSONObject dictionary = dictionaries.getJSONObject(i);

                JSONArray JSONState = dictionary.getJSONArray(strings[1]);

                // convert the List<Number> to int[]
                List<Number> listState = (List<Number>) JsonUtil.toJavaValue(JSONState);
                int[] state = new int[listState.size()];

                for (int j = 0; j < listState.size(); j++) {
                    // intValue truncates, so a stored 3.7 becomes state 3.
                    state[j] = listState.get(j).intValue();
                }
                // flagged states are collected instead of getting a drawable
                if (dictionary.has(strings[2]) && dictionary.getBoolean(strings[3])) {
                    setToOriginalState.add(state);
                } else {
                    // States are added in array order, and StateListDrawable uses the first state
                    // that matches, so reordering the JSON changes which drawable shows.
                    Drawable drawable = ((DrawableSpec) drawableParser.fromJson(dictionary.getJSONObject(strings[0]))).toDrawable((DrawableSpec) null);

                    result.addState(state, drawable);
                }
            }

            return new StateListSnapshot(null, result, setToOriginalState);
        } catch (Throwable t) {
            // Throwable is caught, so ClassCastException from the casts above and any Error also
            // leave unwrapped.
            throw sneakyThrow(t);
        }
    }

    @Override
    public Class<JSONObject> getJsonClass() {
        return JSONObject.class;
    }

    @Override
    public Object decodeValue(Object o) {
        // The cast runs before decode's try block, so a non-JSONObject argument fails here with
        // ClassCastException.
        return decode((JSONObject) o);
    }

    @Override
    public Class<StateListSnapshot> getStateClass() {
        return StateListSnapshot.class;
    }

    @Override
    public Object encodeValue(Object o) throws SettingsException, JSONException {
        return encode((StateListSnapshot) o);
    }

    public StateListDrawableConverter(DrawableSource drawableSource) {
        drawableParser = JsonArrayParser.create(drawableSource);
    }

    // rethrows any throwable without the compiler requiring it to be declared
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is. At the call site T
        // is inferred as RuntimeException, and the return type lets decode write throw so the
        // branch visibly ends.
        throw (T) thrown;
    }

    static {
        String[] decoded = new String[9];
        decoded[0] = unscramble("");
        decoded[1] = unscramble("");
        decoded[2] = unscramble("");
        decoded[3] = unscramble("");
        decoded[4] = unscramble("");
        decoded[5] = unscramble("");
        decoded[6] = unscramble("");
        decoded[7] = unscramble("");
        decoded[8] = unscramble("");
        strings = decoded;
        tag = StateListDrawableConverter.class.getSimpleName();
        jsonArrayType = new NestedArrayParser(JsonArrayParser.jsonKey);
    }

    // XOR-decodes an obfuscated string; the first character is always processed
    private static String unscramble(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            // Index 8 gives 8 % 5 = 3 and uses the fourth key, 117.
            switch (i % 5) {
                case 0:
                    key = 83;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 88;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 67;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
