/*
 * Keeps a name and a version together, and ApiClient puts the name into the user agent header.
 */
package com.apptimize;

/**
 * The device and SDK that make API requests; sent in the user agent.
 */
class AppInfo {
    final String name;
    final String version;

    AppInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
