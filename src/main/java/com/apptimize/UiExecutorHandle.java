package com.apptimize;

/** Lets a helper post work to the UI executor: on the UI thread with the current activity, or to its queue. */
class UiExecutorHandle {
    final UiThreadExecutor executor;

    UiExecutorHandle(UiThreadExecutor executor) {
        this.executor = executor;
    }

    void postToUi(Runnable runnable) {
        executor.queueUiTask(runnable);
    }

    void submit(Runnable runnable) {
        executor.submitTask(runnable);
    }
}
