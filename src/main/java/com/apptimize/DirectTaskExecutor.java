/*
 * Runs follow-up code synchronously on the caller's thread and ignores the payload.
 */
package com.apptimize;

/**
 * Runs a payload's follow-up code at once on the calling thread.
 */
public class DirectTaskExecutor implements TaskExecutor {
    @Override
    public void execute(Payload task, Runnable code) {
        // An exception thrown by the code reaches the caller.
        code.run();
    }

    @Override
    public void executeTimed(Payload task, Runnable code) {
        code.run();
    }
}
