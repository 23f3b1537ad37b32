/*
 * On rejection, the task runs synchronously on the submitting thread; once the pool is shut down,
 * the task is dropped without error.
 */
package com.apptimize;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/** Runs a task the shared pool rejects on the caller's thread, unless the pool is shut down. */
class ThreadPoolPolicy implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        if (!executor.isShutdown()) {
            r.run();
        }
    }
}
