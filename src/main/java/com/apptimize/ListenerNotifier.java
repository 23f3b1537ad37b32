/*
 * Delivers a publish task's new results to each listener of the task's owner, together with the
 * owner's changed flag.
 */
package com.apptimize;

class ListenerNotifier implements Runnable {

    final ResultPublishTask task;

    ListenerNotifier(ResultPublishTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        for (ResultsListener listener : task.owner.listeners) {
            // wasChanged() is called again for each listener, not read once before the loop.
            listener.onResults(task.owner.wasChanged(), task.newResults);
        }
    }
}
