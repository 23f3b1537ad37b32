/*
 * A Runnable that, when run, passes its executor and its task to the static
 * UiThreadExecutor.access$200.
 */
package com.apptimize;

/** Runs a task as the owner of the UI executor's thread. */
class OwnedRunnable implements Runnable {
    final UiThreadExecutor executor;
    final Runnable runnable;

    OwnedRunnable(UiThreadExecutor executor, Runnable runnable) {
        this.executor = executor;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        UiThreadExecutor.access$200(executor, runnable);
    }
}
