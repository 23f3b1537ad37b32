/*
 * A callback with one method, run(), that takes no arguments and returns nothing.
 */
package com.apptimize;

public interface Action {
    public void run();
}
