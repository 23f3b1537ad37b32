package com.apptimize;

/** {@link DeviceAppUtils} (process and environment facts) under the name some callers use. */
class ProcessHelper extends DeviceAppUtils {
}
