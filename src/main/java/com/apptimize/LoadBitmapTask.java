/*
 * Captures a cache directory, an image URI and an integer so that run, on whichever thread
 * executes it, calls loadBitmap with exactly those values.
 */
package com.apptimize;

import java.net.URI;

/** Loads an image for the cache directory off the caller's thread. */
class LoadBitmapTask implements Runnable {
    final CacheDirectory directory;
    final URI uri;
    final int userdata;

    LoadBitmapTask(CacheDirectory directory, URI uri, int userdata) {
        this.directory = directory;
        this.uri = uri;
        this.userdata = userdata;
    }

    @Override
    public void run() {
        directory.loadBitmap(uri, userdata);
    }
}
