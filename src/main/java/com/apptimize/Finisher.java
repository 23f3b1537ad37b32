/*
 * Ends the state pipeline as a Task over Object whose runTask does nothing.
 */
package com.apptimize;

/** The last step of the state pipeline. Nothing reads its output, so it keeps none. */
class Finisher extends Task<Object, Object> {

    @Override
    public void runTask() {
    }
}
