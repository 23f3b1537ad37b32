/*
 * Checks connectivity through the system ConnectivityManager every time it is asked, keeping only
 * the context.
 */
package com.apptimize;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells whether the device is offline. */
public class NetworkChecker {
    protected final Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    /**
     * With no context or no connectivity service it reports online (false). Otherwise it reports
     * offline when there is no active network or the active one is not connected.
     */
    @SuppressWarnings("deprecation")
    public boolean isOffline() {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }
}
