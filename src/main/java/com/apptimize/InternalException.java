package com.apptimize;

public class InternalException extends Exception {
    public InternalException(String message) {
        super(message);
    }
}
