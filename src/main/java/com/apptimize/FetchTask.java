package com.apptimize;

class FetchTask implements Runnable {
    final SubmitTask submitTask;

    @Override
    public void run() {
        submitTask.outer.outer.loader.load(submitTask.url, new FetchCallback(this));
    }

    FetchTask(SubmitTask submitTask) {
        this.submitTask = submitTask;
    }
}
