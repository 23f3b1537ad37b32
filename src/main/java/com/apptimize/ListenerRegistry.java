/*
 * Fans foreground and background notices out to every registered uploader in the order they
 * registered; the copy-on-write list allows registration during a notice, and an uploader
 * registered twice hears each notice twice.
 */
package com.apptimize;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The event uploaders that want to hear when the app goes to the foreground or the background. */
class ListenerRegistry {
    private final List<EventUploader> uploaders = new CopyOnWriteArrayList<EventUploader>();

    void register(EventUploader uploader) {
        uploaders.add(uploader);
    }

    void onForeground() {
        for (EventUploader uploader : uploaders) {
            uploader.onForeground();
        }
    }

    void onBackground() {
        for (EventUploader uploader : uploaders) {
            uploader.onBackground();
        }
    }
}
