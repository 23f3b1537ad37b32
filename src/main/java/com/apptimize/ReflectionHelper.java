package com.apptimize;

/** {@link ReflectionUtils} under the name some callers use. */
class ReflectionHelper extends ReflectionUtils {
}
