package com.apptimize;

/** {@link TaskRunner} under the name some callers use. */
public class SafeRunner extends TaskRunner {
}
