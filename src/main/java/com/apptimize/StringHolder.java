package com.apptimize;

public class StringHolder {
    private String value;
}
