package com.apptimize;

/** The last step of the state pipeline: it keeps the final output. */
class Finisher extends Task<Object, Object> {
    private Object output;

    @Override
    public void runTask() {
        output = input;
    }

    Object getOutput() {
        return output;
    }
}
