/*
 * A runnable that makes sure the image cache directory exists, run off the main thread.
 */
package com.apptimize;

/** Creates the image cache directory off the main thread. */
class CacheDirSetupTask implements Runnable {
    final CacheDirectory directory;

    CacheDirSetupTask(CacheDirectory directory) {
        this.directory = directory;
    }

    @Override
    public void run() {
        directory.ensureCacheDir();
    }
}
