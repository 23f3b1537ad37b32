/*
 * Restarts screen capture after a URI arrives, logging the URI first, so the next captured screen
 * is sent for it.
 */
package com.apptimize;

import java.net.URI;

/** Takes a URI the dashboard sent: the capture starts over so the next screen is sent for it. */
class UriTask implements Runnable {
    final ScreenCapture capture;
    final URI uri;

    UriTask(ScreenCapture capture, URI uri) {
        this.capture = capture;
        this.uri = uri;
    }

    @Override
    public void run() {
        LogHelper.logDebugPlain(ScreenCapture.class.getSimpleName(), String.valueOf(uri));
        // The capture is reset before it resumes, so the resume starts from a cleared state.
        capture.reset();
        capture.onResume();
    }
}
