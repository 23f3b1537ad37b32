/*
 * Loads the owning SubmitTask's url through the loader three outer levels up and hands results to
 * a FetchCallback built around this task.
 */
package com.apptimize;

class FetchTask implements Runnable {
    final SubmitTask submitTask;
    final SubmitTask owner;

    @Override
    public void run() {
        submitTask.outer.outer.loader.load(submitTask.url, new FetchCallback(this));
    }

    FetchTask(SubmitTask submitTask) {
        this.submitTask = submitTask;
        this.owner = submitTask;
    }
}
