package com.apptimize;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/** Posts a JSON body and reads a JSON response. */
class JsonRequest extends RequestSpec<JSONObject> {
    final ApiClient client;

    JsonRequest(ApiClient client, String url, String body) {
        this(JsonRequest.class.getSimpleName(), client, url, body);
    }

    JsonRequest(String description, ApiClient client, String url, String body) {
        super(description, url, null, body);
        this.client = client;
    }

    @Override
    JSONObject parseResponse(InputStream in) throws IOException {
        try {
            return new JSONObject(new String(CryptoUtil.readAll(in), "UTF-8"));
        } catch (JSONException e) {
            throw new IOException(e.getMessage(), e);
        }
    }
}
