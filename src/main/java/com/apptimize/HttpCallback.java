/*
 * Callback for an HTTP request, with hooks for start, completion and failure, plus a success hook
 * that receives the typed response and the HttpURLConnection.
 */
package com.apptimize;

import java.net.HttpURLConnection;

public interface HttpCallback<T> {

    void onStart();
    void onComplete();
    void onFailure();
    void onSuccess(T response, HttpURLConnection connection);

}
