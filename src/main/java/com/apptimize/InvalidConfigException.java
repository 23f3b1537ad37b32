package com.apptimize;

/**
 * Thrown when a change set in the configuration is not valid.
 */
public class InvalidConfigException extends RuntimeException {
    public InvalidConfigException(String message) {
        super(message);
    }
}
