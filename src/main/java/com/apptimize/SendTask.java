/*
 * Writes one prepared byte frame to a connection's socket as a runnable task. It holds the
 * connection's lock through the write and flush, and passes any I/O failure to the connection's
 * listener instead of throwing.
 */
package com.apptimize;

import java.io.IOException;
import java.io.OutputStream;

/** Writes a frame to a WebSocket connection's socket on its handler thread. */
class SendTask implements Runnable {
    final WebSocketConnection connection;
    final byte[] data;

    SendTask(WebSocketConnection connection, byte[] data) {
        this.connection = connection;
        this.data = data;
    }

    @Override
    public void run() {
        // Holding the lock through write and flush keeps two SendTasks for the same connection
        // from interleaving their bytes on one stream.
        synchronized (connection.lock) {
            // With no socket the frame is dropped silently; nothing is queued or retried.
            if (connection.socket == null) {
                return;
            }
            try {
                OutputStream out = connection.socket.getOutputStream();
                out.write(data);
                out.flush();
            } catch (IOException e) {
                // An I/O failure goes once to the listener, if one is set, and the frame is not
                // resent; with no listener the failure is lost.
                WebSocketListener listener = connection.getListener();
                if (listener != null) {
                    listener.onException(e);
                }
            }
        }
    }
}
