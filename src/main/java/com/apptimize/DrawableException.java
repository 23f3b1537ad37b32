/*
 * Signals a problem with a drawable. Its message is a fixed prefix followed by the drawable's
 * string form.
 */
package com.apptimize;

import android.graphics.drawable.Drawable;

public class DrawableException extends SettingsException {

    final private static String messagePrefix;

    static {
        // Decode the obfuscated constant.
        char[] data = "".toCharArray();
        // Each character is XORed with one of five keys chosen by its index modulo 5, so index 7
        // uses the case 2 key. The result is interned once, when the class loads.
        for (int i = 0; i < data.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 7;
                    break;
            }
            data[i] = (char) (data[i] ^ key);
        }
        messagePrefix = new String(data).intern();
    }

    public DrawableException(Drawable drawable) {
        super(messagePrefix + drawable);
    }
}
