/*
 * The defaults pair up and call each other, execute with load and executeTimed with loadInto, so
 * overriding one of each pair supplies the other.
 */
package com.apptimize;

/** Runs the work that applying a payload needs, before the code that follows it. */
public interface TaskExecutor {
    default void execute(Payload task, Runnable code) {
        load(task, code);
    }

    default void executeTimed(Payload task, Runnable code) {
        loadInto(task, code);
    }

    default void load(Payload task, Runnable code) {
        execute(task, code);
    }

    default void loadInto(Payload task, Runnable code) {
        executeTimed(task, code);
    }
}
