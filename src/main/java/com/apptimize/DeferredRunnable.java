/*
 * Pairs a runnable with the UI executor that should later run it; holds no behavior of its own.
 */
package com.apptimize;

/** A runnable to run later on a UI executor. */
class DeferredRunnable {
    final UiThreadExecutor executor;
    final Runnable runnable;

    DeferredRunnable(UiThreadExecutor executor, Runnable runnable) {
        this.executor = executor;
        this.runnable = runnable;
    }
}
