package com.apptimize;

/**
 * Thrown when experiment data from the server is not valid.
 */
public class ApptimizeException extends Exception {
    public ApptimizeException(String message) {
        super(message);
    }
}
