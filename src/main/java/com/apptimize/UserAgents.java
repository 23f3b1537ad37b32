/*
 * Stateless helpers, apart from one lazily made device id. That id is kept in a static field under
 * the class lock and lasts only as long as the process. The other helpers read the runtime's user
 * agent, delete a directory tree, filter a map by value type, and count non-null arguments.
 */
package com.apptimize;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Identity of this install and process, and a few helpers the config code shares. */
final class UserAgents {
    private static String deviceId;

    private UserAgents() {
    }

    /** The id of this install, made once per process. */
    static synchronized String getDeviceId() {
        // Because of the lock, two threads making the first call get the same id; a new process
        // makes a new one.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }

    /** The user agent of this runtime, as the HTTP stack reports it. */
    static String current() {
        String agent = System.getProperty("http.agent");
        // An empty string stands in when the property is unset, so callers never get null.
        return agent == null ? "" : agent;
    }

    /**
     * Deletes depth first: files, then subdirectories, then the directory. The result is only
     * whether the directory itself went away, so a child that could not be deleted makes it false.
     * A null or missing directory also gives false.
     */
    static boolean deleteDirectory(File dir) {
        if (dir == null || !dir.exists()) {
            return false;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * Keeps only entries whose value is an instance of type; null values are dropped because
     * isInstance(null) is false. For example, {a=1, b="x"} with String.class gives {b="x"}. The
     * result is a new map.
     */
    static <T> Map<String, T> typedMap(Map<String, Object> map, Class<T> type) {
        Map<String, T> result = new HashMap<String, T>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (type.isInstance(entry.getValue())) {
                result.put(entry.getKey(), type.cast(entry.getValue()));
            }
        }
        return result;
    }

    /** How many of the given values are set. */
    static int countMatches(Object... values) {
        int count = 0;
        for (Object value : values) {
            if (value != null) {
                count++;
            }
        }
        return count;
    }
}
