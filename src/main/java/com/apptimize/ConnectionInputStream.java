/*
 * A buffered input stream over a WebSocket connection's raw input, using the default buffer size.
 */
package com.apptimize;

import java.io.BufferedInputStream;
import java.io.InputStream;

/** The buffered input of a WebSocket connection. */
class ConnectionInputStream extends BufferedInputStream {
    ConnectionInputStream(InputStream in) {
        super(in);
    }
}
