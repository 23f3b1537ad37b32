/*
 * Runs every task inline on the caller's thread. On the timed path, AsyncTask payloads also get a
 * timing pipeline attached, and the timer's elapsed value is recorded in the LocalStore before the
 * code runs.
 */
package com.apptimize;

public class ExecutorAdapter implements TaskExecutor {
    LocalStore delegate;
    public static boolean enabled = false;

    public ExecutorAdapter(LocalStore localStore) {
        this.delegate = localStore;
    }

    @Override
    public void execute(Payload task, Runnable code) {
        code.run();
    }

    @Override
    public void executeTimed(Payload task, Runnable code) {
        if (task instanceof AsyncTask) {
            Timer timer = Timer.create();
            AsyncTask associatedTask = (AsyncTask) task;
            associatedTask.attach(new PipelineBuilder(new TimingAction(this, timer)));
            this.delegate.record(timer.elapsed());
        }
        code.run();
    }
}
