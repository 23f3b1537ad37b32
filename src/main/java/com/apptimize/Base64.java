/*
 * Base64 helpers over Android's codec: single-line encoding by default, encoding with caller-given
 * flags, and decoding that reports bad input as an IOException.
 */
package com.apptimize;

import java.io.IOException;

/**
 * Base64 encoding of binary data as strings (no line breaks).
 */
class Base64 {
    static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    static String encode(byte[] data, int flags) throws IOException {
        return android.util.Base64.encodeToString(data, flags);
    }

    static byte[] decode(String encoded) throws IOException {
        try {
            // Android's decoder signals malformed input with IllegalArgumentException; wrapping it
            // keeps callers on the checked IOException path.
            return android.util.Base64.decode(encoded, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
