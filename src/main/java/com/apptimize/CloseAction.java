package com.apptimize;

/** Something done when the SDK closes. */
public interface CloseAction extends Closeable {
}
