/*
 * Receives the result of an HTTP request and keeps the HttpURLConnection of a successful response
 * in an AtomicReference that whoever built the callback can read once the request finishes.
 * Completion logs a forced info message under the ApiClient tag, while start and failure do
 * nothing.
 */
package com.apptimize;

import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicReference;

class ConnectionCallback implements HttpCallback<String> {
    final ApiClient apiClient;
    /**
     * Set only by onSuccess; a later success replaces an earlier one, and the value stays null if
     * no success arrives.
     */
    final AtomicReference successHttpUrlConnection;
    private static final String logMessage = decode("");

    // Strings are stored XOR-encoded and decoded when the class is loaded.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ keyAt(index));
        }
        return new String(chars).intern();
    }

    /**
     * The key repeats every five characters, so the character at index 7 is XORed with the same
     * key as index 2; applying decode twice gives back its input.
     */
    private static int keyAt(int index) {
        switch (index % 5) {
            case 0:
                return 47;
            case 1:
                return 119;
            case 2:
                return 55;
            case 3:
                return 65;
            default:
                return 48;
        }
    }

    ConnectionCallback(SdkStarter starter) {
        // The starter argument is not kept: this path gives a null client and a new, empty
        // reference.
        this(null, new AtomicReference());
    }

    ConnectionCallback(ApiClient apiClient2, AtomicReference atomicReference) {
        this.apiClient = apiClient2;
        this.successHttpUrlConnection = atomicReference;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
        ApptimizeLogger.logInfoForced(ApiClient.tag, logMessage);
    }

    @Override
    public void onSuccess(String str, HttpURLConnection httpURLConnection) {
        this.successHttpUrlConnection.set(httpURLConnection);
    }

    @Override
    public void onFailure() {
    }
}
