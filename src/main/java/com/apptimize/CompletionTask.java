/*
 * A runnable that takes the callbacks queued for one image-loading generation out of the loader's
 * map and runs them in list order.
 */
package com.apptimize;

import java.util.List;

/** Runs the callbacks waiting for one image-loading generation. */
class CompletionTask implements Runnable {
    final ImageLoader loader;
    final int generation;

    CompletionTask(ImageLoader loader, int generation) {
        this.loader = loader;
        this.generation = generation;
    }

    @Override
    public void run() {
        // Removing before running means each generation's callbacks run at most once; an unknown
        // generation does nothing.
        List<Runnable> callbacks = loader.completionCallbacks.remove(Integer.valueOf(generation));
        if (callbacks == null) {
            return;
        }
        for (Runnable callback : callbacks) {
            callback.run();
        }
    }
}
