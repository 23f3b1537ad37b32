/*
 * A runnable whose only work is calling markReady on the uploader it was built with.
 */
package com.apptimize;

/** Marks the event uploader ready once its queue runs. */
class StartTask implements Runnable {
    final EventUploader uploader;

    StartTask(EventUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void run() {
        uploader.markReady();
    }
}
