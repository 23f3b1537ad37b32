package com.apptimize;

public interface ValueProvider
{
    public Callback2 get();
}
