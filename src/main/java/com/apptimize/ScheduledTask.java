/*
 * Runs the payload through each task executor in list order and then runs the final task. Every
 * step is handed the rest of the chain as its continuation, so an executor must call it for the
 * chain to go on.
 */
package com.apptimize;

import java.util.List;

/** Runs a task after each task executor has done its work for the payload, in order. */
class ScheduledTask implements Runnable {
    final TaskWrapper<TaskExecutor> executors;
    final Runnable task;
    final Payload data;

    ScheduledTask(TaskWrapper<TaskExecutor> executors, Runnable task, Payload data) {
        this.executors = executors;
        this.task = task;
        this.data = data;
    }

    @Override
    public void run() {
        step(0).run();
    }

    /**
     * The executor list is read again at every step, so the index always refers to the current
     * list. With executors A and B, step(0) runs A, step(1) runs B, and step(2) is the task
     * itself. With no executors, the task runs at once.
     */
    private Runnable step(final int index) {
        final List<TaskExecutor> list = executors.getItems();
        if (index >= list.size()) {
            return task;
        }
        return new Runnable() {
            @Override
            public void run() {
                // The next step is built just before this executor is called, so the index moves
                // forward only as the chain goes on.
                submit(list.get(index), step(index + 1));
            }
        };
    }

    void submit(TaskExecutor executor, Runnable next) {
        // The executor gets the payload and the continuation; whether and when next runs is up to
        // it.
        executor.execute(data, next);
    }
}
