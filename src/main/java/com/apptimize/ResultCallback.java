/*
 * An HTTP callback for the session controller's fetch. It ignores start, completion and failure,
 * and on success passes a non-null JSON response to the controller with the variant key. Only then
 * does it set the shared flag.
 */
package com.apptimize;

import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/** Takes the session controller's fetch response and marks the fetch as having updated. */
class ResultCallback implements HttpCallback<JSONObject> {
    final SessionController controller;
    final AtomicBoolean updated;
    final String variantKey;

    ResultCallback(SessionController controller, AtomicBoolean updated, String variantKey) {
        this.controller = controller;
        this.updated = updated;
        this.variantKey = variantKey;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(JSONObject response, HttpURLConnection connection) {
        // A null response changes nothing and leaves the flag as it was.
        if (response != null) {
            controller.handleResponse(response, connection, variantKey);
            // The flag is set only after handleResponse returns, so a reader that sees true knows
            // the response was handled; if handleResponse throws, the flag stays unset.
            updated.set(true);
        }
    }
}
