package com.apptimize;

public interface Ticker {
    long getDelay();

    void reset();

    void start();

    void stop();
}
