package com.apptimize;

public enum ForegroundStatus {
    NONE,
    STARTED,
    RESUMED,
    BACKGROUNDED
}
