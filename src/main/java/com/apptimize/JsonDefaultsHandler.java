/*
 * Hook that merges default attributes from a JSON object into the owner's attribute store without
 * overwriting values already present. It converts the JSONObject in args[0] to a map and passes
 * that map through DeviceIds.convert with String.class. It then sets each key that is missing from
 * the current attributes map. A JSONException is logged at info level, and the invocation ends
 * without rethrowing.
 */
package com.apptimize;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class JsonDefaultsHandler extends Hook {

    private static final String tag =
decode("");

    final AttributeHost owner;

    @SuppressWarnings("unchecked")
    @Override
    public void invoke(Method method, Object delegate, Object[] args) {
        // The first argument must be a JSONObject; anything else makes this cast throw
        // ClassCastException, which is not caught here.
        JSONObject json = (JSONObject) args[0];

        try {
            Map<String, Object> map = JsonUtil.toMap(json);
            map = DeviceIds.convert(map, String.class);
            Map<String, Object> attributes = this.owner.manager.getAttributeMap(ConfigFields.attributes);

            // only add attributes that aren't already set
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                // With stored attributes {a: 1} and JSON {a: 2, b: 3}, only b is set, to 3.
                if (!attributes.containsKey(entry.getKey())) {
                    this.owner.manager.setAttributeValue(ConfigFields.attributes, entry.getKey(), entry.getValue());
                }
            }
        } catch (JSONException ex) {
            SdkLog.logInfoPlainThrowable(AttributeHost.logTag, tag, ex);
        }
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 115;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 82;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    // Constructors

    private JsonDefaultsHandler(AttributeHost owner) {
        this.owner = owner;
    }

}
