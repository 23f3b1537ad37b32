/*
 * Abstract base for operations that are started and stopped, each step possibly throwing
 * IOException.
 */
package com.apptimize;

import java.io.IOException;

public abstract class AsyncOperation {
    static final String tag;

    static {
      tag = "";
    }

    public abstract void start() throws IOException;

    public abstract void stop() throws IOException;
}
