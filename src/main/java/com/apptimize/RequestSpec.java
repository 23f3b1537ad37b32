/*
 * Describes one API request: a log description, a target URL, a signature and a body, all fixed at
 * construction. Each subclass decides how the response stream becomes a result of type T.
 */
package com.apptimize;

import java.io.IOException;
import java.io.InputStream;

/** One request of the API client: what it is (for the log), where it goes, its signature and body, and how its response is read. */
abstract class RequestSpec<T> {
    final String description;
    final String url;
    final String signature;
    final String body;

    RequestSpec(String description, String url, String signature, String body) {
        this.description = description;
        this.url = url;
        this.signature = signature;
        this.body = body;
    }

    /**
     * Each subclass turns the response stream into its result and reports read failures as an
     * IOException.
     */
    abstract T parseResponse(InputStream in) throws IOException;
}
