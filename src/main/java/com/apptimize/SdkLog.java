package com.apptimize;

/** The package's log helpers (see {@link Log2}) under the name some callers use. */
public class SdkLog extends Log2 {
}
