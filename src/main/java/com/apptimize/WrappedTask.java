/*
 * A scheduled task whose submission passes its data and the next runnable to the executor's timed
 * execution path.
 */
package com.apptimize;

/** A {@link ScheduledTask} whose executors time their work. */
class WrappedTask extends ScheduledTask {
    WrappedTask(TaskWrapper<TaskExecutor> executors, Runnable task, Payload data) {
        super(executors, task, data);
    }

    @Override
    void submit(TaskExecutor executor, Runnable next) {
        executor.executeTimed(data, next);
    }
}
