/*
 * Fills a string holder with the package name of the app's installer, when the system reports one.
 */
package com.apptimize;

import android.content.Context;

/**
 * Reads where the app was installed from, as the environment of the dashboard pairing.
 */
class EnvironmentReader {
    static StringHolder read(Context context, StringHolder environment) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        // Without an installer name the holder keeps its previous value; the same holder is
        // returned in either case.
        if (installer != null) {
            environment.value = installer;
        }
        return environment;
    }
}
