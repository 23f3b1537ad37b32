/*
 * Collects the distinct image URIs it is handed, in first-seen order, so they can be read later as
 * one list. All methods synchronize on the instance, so recording, clearing and reading from
 * different threads do not interleave.
 */
package com.apptimize;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Collects the image URIs the flags of a config refer to. */
class ResourceDrawableRecorder {
    final ImageLoader loader;
    private final List<URI> uris = new ArrayList<URI>();

    ResourceDrawableRecorder(ImageLoader loader, Object unused) {
        this.loader = loader;
    }

    synchronized void clear() {
        uris.clear();
    }

    synchronized void record(String uri) {
        try {
            URI parsed = new URI(uri);
            // Duplicates are found by URI equality, so the same address recorded twice keeps only
            // its first position.
            if (!uris.contains(parsed)) {
                uris.add(parsed);
            }
        } catch (URISyntaxException e) {
            // A string that does not parse as a URI is logged under ImageLoader's simple name and
            // skipped. Nothing is added for it.
            LogHelper.logInfoPlainThrowable(ImageLoader.class.getSimpleName(), uri, e);
        }
    }

    synchronized List<URI> getUris() {
        // Hands out a read-only copy, so later record or clear calls do not change a list a caller
        // already holds.
        return Collections.unmodifiableList(new ArrayList<URI>(uris));
    }
}
