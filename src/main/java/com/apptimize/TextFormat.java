/*
 * Quotes text for logs; a null prints as the bare word null.
 */
package com.apptimize;

/** Small text helpers for log messages. */
final class TextFormat {
    private TextFormat() {
    }

    static String quote(String text) {
        return text == null ? "null" : "\"" + text + "\"";
    }
}
