/*
 * Event payload that holds a list of variants copied from an ItemsBuilder. It writes them into the
 * details JSON as one array through Variant.toJsonArray and reports version 14.
 */
package com.apptimize;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class VariantListPayload extends EventPayload {
    private static final String typeName = decode("");

    @Override
    protected String getName() {
        return typeName;
    }

    private List<Variant> variants;

    protected VariantListPayload(ItemsBuilder<?> builder) {
        super(builder);
        // The items are copied into a new list, so later changes to the builder's items do not
        // change this payload.
        this.variants = new ArrayList<Variant>(builder.getItems());
    }

    public static PayloadBuilderImpl createBuilder() {
        return new PayloadBuilderImpl(null);
    }

    @Override
    protected void writeDetailsJson(JSONObject payload) throws JSONException {
        payload.put("", Variant.toJsonArray(variants));
    }

    @Override
    protected int getVersion() {
        return 14;
    }

    // XORs each character with a repeating five-value key.
    private static String decode(String encoded) {
        // XORs each character with 49, 4, 106, 70 and 33 in turn, chosen by position modulo 5.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 49;
                    break;
                case 1:
                    key = 4;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
