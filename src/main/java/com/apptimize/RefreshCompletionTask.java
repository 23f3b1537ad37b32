/*
 * Runnable that first hands the stored flag and ResultsSnapshot to ExperimentManager's static
 * accessor for its manager, then runs the completion callback. The callback runs only if that call
 * returns normally, so an exception there skips it.
 */
package com.apptimize;

class RefreshCompletionTask implements Runnable {
    /*synthetic*/ final Runnable completionCallback;

    /*synthetic*/ final ExperimentManager manager;

    /*synthetic*/ final boolean needAttributesUpdateEntry;

    /*synthetic*/ final ResultsSnapshot results;

    public void run() {
        ExperimentManager.access$400(this.manager, this.needAttributesUpdateEntry,
                this.results);
        this.completionCallback.run();
    }

    RefreshCompletionTask(ExperimentManager manager, boolean needAttributesUpdateEntry,
                   ResultsSnapshot results, Runnable completionCallback) {
        this.manager = manager;
        this.needAttributesUpdateEntry = needAttributesUpdateEntry;
        this.results = results;
        this.completionCallback = completionCallback;
    }
}
