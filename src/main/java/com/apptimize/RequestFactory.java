/*
 * Single-method contract that turns a URI, a session and string-pair results into a message
 * channel.
 */
package com.apptimize;

import android.util.Pair;

import java.net.URI;
import java.util.List;

public interface RequestFactory {
    MessageChannel createRequest(final URI uri, final Session session,
                                 final List<Pair<String, String>> results);
}
