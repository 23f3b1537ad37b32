/*
 * Builds the request for the app keys of one user and turns the server's reply, a JSON array of
 * strings, into a set of keys.
 */
package com.apptimize;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Asks the experiment server for the app keys a user may pair with. The server's address is not
 * part of this build, so the request has no URL and the client reports it as failed.
 */
class KeysRequest extends RequestSpec<Set<String>> {
    final ApiClient client;
    final String userId;

    KeysRequest(ApiClient client, String userId) {
        super(KeysRequest.class.getSimpleName(), null, null, null);
        this.client = client;
        this.userId = userId;
    }

    @Override
    Set<String> parseResponse(InputStream in) throws IOException {
        try {
            // Reads the whole stream and decodes it as UTF-8 before parsing; duplicates collapse
            // in the set, so ["a","a"] yields one key.
            JSONArray array = new JSONArray(new String(CryptoUtil.readAll(in), "UTF-8"));
            Set<String> keys = new HashSet<String>();
            for (int i = 0; i < array.length(); i++) {
                keys.add(array.getString(i));
            }
            return keys;
        } catch (JSONException e) {
            // Parse failures become IOException, the one checked exception parseResponse declares,
            // with the JSON error kept as the cause.
            throw new IOException(e.getMessage(), e);
        }
    }
}
