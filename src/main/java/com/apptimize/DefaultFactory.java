/*
 * Each create call returns a new WarningReporter as the Closeable.
 */
package com.apptimize;

public class DefaultFactory
{
    public static Closeable create()
    {
        WarningReporter reporter = new WarningReporter();
        return reporter;
    }
}
