/*
 * A JSONObject filled at construction with a table that maps names to the ordinals of
 * TextUtils.TruncateAt START, MIDDLE, END and MARQUEE, plus one entry set to Integer.MAX_VALUE. If
 * any put throws, the failure is logged under TextViewBindings.TAG. The object then holds only the
 * entries put before the failure.
 */
package com.apptimize;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class TruncateAtObject extends JSONObject {

    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    // Each character is xor-ed with a key that repeats every five positions.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            int key;
            switch (position % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 102;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 5;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    TruncateAtObject() {
        try {
            // Integer.MAX_VALUE lies far outside the enum's ordinal range, so this entry cannot be
            // mistaken for any TruncateAt constant.
            this.put(strings[1], Integer.MAX_VALUE);
            // The values are ordinals, so they follow the enum's declaration order on the platform
            // rather than fixed numbers.
            this.put(strings[4], TextUtils.TruncateAt.START.ordinal());
            this.put(strings[3], TextUtils.TruncateAt.MIDDLE.ordinal());
            this.put(strings[5], TextUtils.TruncateAt.END.ordinal());
            this.put(strings[0], TextUtils.TruncateAt.MARQUEE.ordinal());
        } catch (JSONException exception) {
            LogHelper.logInfoWithTraceThrowable(TextViewBindings.TAG, strings[2], exception);
        }

    }
}
