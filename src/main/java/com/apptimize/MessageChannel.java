package com.apptimize;

public interface MessageChannel {
    ResultCallback2 getListener();
    void open();
    void receive(byte[] data);
    void send(byte[] data);
    void close();
}
