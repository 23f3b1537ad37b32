/*
 * Holds a compile-time constant app key string.
 */
package com.apptimize;

class DefaultValues {
    static final String APP_KEY = "";
}
