package com.apptimize;

public class InternalException extends RuntimeException {
    public InternalException(String message) {
        super(message);
    }
}
