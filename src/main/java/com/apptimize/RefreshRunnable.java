/*
 * Runnable whose run method submits a TaskWrapper around this instance to TaskRunner under
 * ExperimentManager's tag instead of doing the work inline.
 */
package com.apptimize;

class RefreshRunnable implements Runnable {

    final ExperimentManager owner;

    @Override
    public void run() {
        TaskRunner.execute(ExperimentManager.TAG, new TaskWrapper(this));
    }

    // Constructors

    RefreshRunnable(ExperimentManager owner) {
        this.owner = owner;
    }

}
