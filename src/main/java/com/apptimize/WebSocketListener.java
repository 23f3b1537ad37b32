/*
 * Callbacks for a web socket's outcomes: text responses, error statuses with messages, raw bytes,
 * exceptions and completion.
 */
package com.apptimize;

public interface WebSocketListener {
    void onResponse(String response);
    void onError(int status, String errorMessage);
    void onData(byte[] data);
    void onException(Exception exception);
    void onComplete();
}
