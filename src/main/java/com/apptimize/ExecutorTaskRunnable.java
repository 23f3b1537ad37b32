/*
 * Wraps a runnable with its UiThreadExecutor so that, when run, both are handed to the static
 * UiThreadExecutor.access$200.
 */
package com.apptimize;

class ExecutorTaskRunnable implements Runnable {
    final UiThreadExecutor executor;
    final Runnable runnable;

    ExecutorTaskRunnable(UiThreadExecutor executor, Runnable runnable) {
        this.executor = executor;
        this.runnable = runnable;
    }

    @Override
    public void run() {
        UiThreadExecutor.access$200(this.executor, this.runnable);
    }
}
