/*
 * Event payload that carries a client ID, an experiment key and a map of attributes read from a
 * RequestBuilder. It reports a fixed name and version 1. Its two JSON writers differ only in
 * whether the attributes are written.
 */
package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class RequestPayload extends EventPayload {
    private static final String tagName = decode("");
    private final String clientId;
    private final EventKey experimentKey;
    private final Map<String, Object> attributes;

    public static RequestBuilder<?> createBuilder() {
        return new DefaultRequestBuilder(null);
    }

    protected RequestPayload(RequestBuilder<?> builder) {
        super(builder);
        clientId = RequestBuilder._access$700(builder);
        experimentKey = RequestBuilder._access$800(builder);
        // The builder's map is copied into a new HashMap and then wrapped as unmodifiable. Later
        // changes to the builder's map do not reach this payload, and the payload's own map cannot
        // be changed through it.
        attributes = Collections.unmodifiableMap(new HashMap<>(RequestBuilder._access$900(builder)));
    }

    @Override
    protected void writeDetailsJson(JSONObject payload) throws JSONException {
        payload.put("", clientId);
        payload.put("", experimentKey.getKey());
        // Only the details form adds the attributes, wrapped as a JSONObject. A null experimentKey
        // would throw at getKey() in both writers.
        payload.put("", new JSONObject(attributes));
    }

    @Override
    protected void writeJson(JSONObject payload) throws JSONException {
        payload.put("", clientId);
        payload.put("", experimentKey.getKey());
    }

    @Override
    protected String getName() {
        return tagName;
    }

    @Override
    protected int getVersion() {
        return 1;
    }

    // XORs each character with a repeating five-value key.
    private static String decode(String encoded) {
        // Characters are XORed with 116, 123, 99, 94 and 5 in turn by position modulo 5. For
        // example, index 6 gives 6 % 5 = 1, so the key is 123.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 94;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
