/*
 * Builds a JSON object that holds a bitmap drawable's intrinsic width and height under two keys
 * unmasked once when the class loads. It also keeps the drawable and its holder as fields for
 * later use.
 */
package com.apptimize;

import android.graphics.drawable.BitmapDrawable;

import org.json.JSONException;
import org.json.JSONObject;

class DrawableSizeJson extends JSONObject {
    private static final String[] keys;
    final BitmapDrawable bmp;
    final DrawableHolder holder;

    // The key strings are kept XOR-masked and unmasked when the class loads.
    static {
        String[] masked = {"", ""};
        int[] key = {122, 110, 102, 31, 25};
        String[] unmasked = new String[masked.length];
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                // The key repeats every five characters, since each character is XORed with the
                // key entry at its position modulo the key length.
                chars[pos] = (char) (chars[pos] ^ key[pos % key.length]);
            }
            unmasked[index] = new String(chars).intern();
        }
        keys = unmasked;
    }

    DrawableSizeJson(DrawableHolder holder2, BitmapDrawable bmp2) throws JSONException {
        this.holder = holder2;
        this.bmp = bmp2;
        // Both sizes are read from the drawable when the object is built, so later changes to the
        // drawable are not reflected.
        put(keys[0], bmp2.getIntrinsicWidth());
        put(keys[1], bmp2.getIntrinsicHeight());
    }
}
