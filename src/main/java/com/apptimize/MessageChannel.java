/*
 * Declares a byte-message channel with open, send, receive and close operations plus access to its
 * listener.
 */
package com.apptimize;

public interface MessageChannel {
    WebSocketListener getListener();
    void open();
    void receive(byte[] data);
    void send(byte[] data);
    void close();
}
