/*
 * Supplies an AsyncOperation whose start and stop calls both do nothing.
 */
package com.apptimize;

public class ActivityListenerAdapter extends AsyncOperation {
    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }
}
