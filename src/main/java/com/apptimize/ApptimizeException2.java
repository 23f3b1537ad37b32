package com.apptimize;

public class ApptimizeException2 extends Exception {

    public ApptimizeException2(String msg) {
        super(msg);
    }

}
