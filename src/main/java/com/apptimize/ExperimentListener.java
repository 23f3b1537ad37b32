/*
 * Adapts an ExperimentManager to ResultsListener. New results go to onConfigRefresh, and refresh
 * schedules an upload and then a flush task.
 */
package com.apptimize;

class ExperimentListener implements ResultsListener {

    final ExperimentManager manager;

    ExperimentListener(ExperimentManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResults(boolean wasChanged, ResultsSnapshot newResults) {
        manager.onConfigRefresh(wasChanged, newResults);
    }

    @Override
    public void refresh() {
        manager.scheduleUpload();
        manager.scheduleFlushTask();
    }
}
