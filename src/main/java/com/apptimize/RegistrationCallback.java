/*
 * Sets the request's match flag from the server's reply: any non-null JSON body counts as a match,
 * while a failure or a null body clears it. Start and completion need no action.
 */
package com.apptimize;

import java.net.HttpURLConnection;

import org.json.JSONObject;

/** Records whether the server accepted the registration of the app key. */
class RegistrationCallback implements HttpCallback<JSONObject> {
    final TokenRegistrationTask task;

    RegistrationCallback(TokenRegistrationTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onFailure() {
        task.request.matches.set(false);
    }

    @Override
    public void onSuccess(JSONObject response, HttpURLConnection connection) {
        task.request.matches.set(response != null);
    }
}
