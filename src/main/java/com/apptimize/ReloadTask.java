/*
 * Once a re-requested image loads, resumes the loader's screen capture so the screen is captured
 * again; with no capture nothing happens.
 */
package com.apptimize;

/** Runs when an image the dashboard asked for again has loaded: the screen is captured again. */
class ReloadTask implements Runnable {
    final ImageLoader loader;

    ReloadTask(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        ScreenCapture capture = loader.screenCapture;
        if (capture != null) {
            capture.onResume();
        }
    }
}
