package com.apptimize;

/**
 * The assignment used when the user is in no variant of the experiment.
 */
public class DefaultAssignment implements Assignment {
}
