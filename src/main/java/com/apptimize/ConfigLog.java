/*
 * Holds only a log tag, the class's simple name.
 */
package com.apptimize;

class ConfigLog {
    static final String TAG = ConfigLog.class.getSimpleName();
}
