/*
 * Holds the UI thread executor given at construction, for the screen renderer to use.
 */
package com.apptimize;

/** The UI executor as a screen renderer holds it. */
class UiExecutorHandle {
    final UiThreadExecutor executor;

    UiExecutorHandle(UiThreadExecutor executor) {
        this.executor = executor;
    }
}
