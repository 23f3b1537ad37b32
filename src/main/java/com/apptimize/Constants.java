/*
 * Runs a task and logs, under the given tag, any RuntimeException it throws; Errors still
 * propagate to the caller.
 */
package com.apptimize;

/**
 * Runs SDK work so that a failure is logged instead of reaching the app.
 */
class Constants {
    static int flowState;

    static void execute(String tag, Runnable runnable) {
        try {
            runnable.run();
        } catch (RuntimeException e) {
            LogHelper.logErrorPlainThrowable(tag, e.getClass().getName(), e);
        }
    }
}
