/*
 * A single global flag, false until some code sets it.
 */
package com.apptimize;

class DebugSwitch {
    static boolean enabled;
}
