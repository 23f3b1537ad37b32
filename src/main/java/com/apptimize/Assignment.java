package com.apptimize;

/**
 * The variant a user is assigned to for a named experiment.
 */
public interface Assignment {
}
