package com.apptimize;

import java.io.IOException;
import java.io.InputStream;
import org.json.JSONException;
import org.json.JSONObject;

/** Gets a JSON response for a user. */
class GetJsonRequest extends RequestSpec<JSONObject> {
    final ApiClient2 client;
    final String userId;

    GetJsonRequest(ApiClient2 client, String url, String userId) {
        super(GetJsonRequest.class.getSimpleName(), url, null, null);
        this.client = client;
        this.userId = userId;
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
