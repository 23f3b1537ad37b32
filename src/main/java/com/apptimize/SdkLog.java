package com.apptimize;

/** The package's log helpers (see {@link LogHelper}) under the name some callers use. */
public class SdkLog extends LogHelper {
}
