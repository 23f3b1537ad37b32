/*
 * Helpers that build report text for the device and for exceptions, and that filter a map by the
 * type of its values.
 */
package com.apptimize;

import java.util.HashMap;
import java.util.Map;

/**
 * Describes the device and exceptions for reports, and converts attribute values.
 */
class DeviceIds {
    static String describe() {
        // The manufacturer, model and Android release are joined with single spaces.
        return android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE;
    }

    static String describe(Throwable throwable) {
        // The text is the class name, then ": message" only when a message exists, then one stack
        // frame per line; causes are not included.
        StringBuilder builder = new StringBuilder(throwable.getClass().getName());
        if (throwable.getMessage() != null) {
            builder.append(": ").append(throwable.getMessage());
        }
        for (StackTraceElement element : throwable.getStackTrace()) {
            builder.append('\n').append(element);
        }
        return builder.toString();
    }

    /** Keeps the entries whose value is of the given type. */
    static Map<String, Object> convert(Map<String, Object> map, Class<?> type) {
        // Builds a new map and leaves the input unchanged.
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // isInstance is false for null, so entries with null values are always dropped; with
            // Integer.class, {"a":1,"b":"x"} becomes {"a":1}.
            if (type.isInstance(entry.getValue())) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }
}
