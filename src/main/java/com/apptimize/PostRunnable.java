/*
 * On run, hands the deferred task's executor and runnable to UiThreadExecutor.runTask.
 */
package com.apptimize;

class PostRunnable implements Runnable {

    @Override
    public void run() {
        UiThreadExecutor.runTask(owner.executor, owner.runnable);
    }

    PostRunnable(DeferredRunnable deferred) {
        owner = deferred;
    }
    final DeferredRunnable owner;
}
