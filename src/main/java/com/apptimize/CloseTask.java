/*
 * A runnable that closes a WebSocket connection's socket while holding the connection lock, and
 * logs a failure at debug level.
 */
package com.apptimize;

import java.io.IOException;

/** Closes the socket of a WebSocket connection. */
class CloseTask implements Runnable {
    final WebSocketConnection connection;

    CloseTask(WebSocketConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        synchronized (connection.lock) {
            if (connection.socket == null) {
                return;
            }
            try {
                connection.socket.close();
            } catch (IOException e) {
                LogHelper.logDebugPlainThrowable(WebSocketConnection.class.getSimpleName(), e.getClass().getName(), e);
            }
            // The socket is cleared even after a failed close, so a later run returns early at the
            // null check.
            connection.socket = null;
        }
    }
}
