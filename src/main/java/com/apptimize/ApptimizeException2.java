package com.apptimize;

public class ApptimizeException2 extends RuntimeException {

    public ApptimizeException2(String msg) {
        super(msg);
    }

}
