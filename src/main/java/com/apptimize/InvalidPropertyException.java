package com.apptimize;

public class InvalidPropertyException extends RuntimeException {

    public InvalidPropertyException(String msg) {
        super(msg);
    }

}
