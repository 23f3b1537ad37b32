/*
 * Reads the smallest screen width, in dp, from a configuration.
 */
package com.apptimize;

import android.content.res.Configuration;

class ScreenMetrics {

    public static int getSmallestWidthDp(Configuration config) {
        return config.smallestScreenWidthDp;
    }

}
