/*
 * A runnable that makes the session controller attempt a fetch each time it runs; it is the task a
 * timer repeats.
 */
package com.apptimize;

/** The session controller's periodic fetch. */
class ScheduledAction implements Runnable {
    final SessionController controller;
    final SchedulerProvider scheduler;

    ScheduledAction(SessionController controller, SchedulerProvider scheduler) {
        this.controller = controller;
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        controller.attemptFetch();
    }
}
