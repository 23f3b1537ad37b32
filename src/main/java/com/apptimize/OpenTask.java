/*
 * Runs the connection's handshake; any Exception it throws goes to the connection's current
 * listener, and is dropped when there is none. Throwables that are not Exceptions still propagate.
 */
package com.apptimize;

/** Opens a WebSocket connection on its handler thread; a failure goes to the connection's listener. */
class OpenTask implements Runnable {
    final WebSocketConnection connection;

    OpenTask(WebSocketConnection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            connection.performHandshake();
        } catch (Exception e) {
            WebSocketListener listener = connection.getListener();
            if (listener != null) {
                listener.onException(e);
            }
        }
    }
}
