/*
 * Adds only a message constructor, so a catch for InvalidConfigException also catches this.
 */
package com.apptimize;

/**
 * Thrown when experiment data from the server is not valid (an invalid configuration).
 */
public class ApptimizeException extends InvalidConfigException {
    public ApptimizeException(String message) {
        super(message);
    }
}
