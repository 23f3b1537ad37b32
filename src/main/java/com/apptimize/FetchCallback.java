/*
 * Keeps a reference to the FetchTask it was made for; it declares no methods.
 */
package com.apptimize;

/** Told when the fetch of a submitted URL finished. */
class FetchCallback {
    final FetchTask task;

    FetchCallback(FetchTask task) {
        this.task = task;
    }
}
