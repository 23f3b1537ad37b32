package com.apptimize;

public class ApptimizeException3 extends RuntimeException {

    public ApptimizeException3(Throwable e) {
        super(e);
    }
    public ApptimizeException3() {
        super();
    }

}
