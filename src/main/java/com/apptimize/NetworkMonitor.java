/*
 * Caches the offline state, refreshes it on each connectivity broadcast and calls the listener
 * only when the state flips. The receiver is registered in the constructor; if registration
 * throws, the failure is logged and the cached state stays as first read. isOffline and getStatus
 * both read the cache, not the system.
 */
package com.apptimize;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/** Follows the device's connectivity and tells its listener when the device goes on or off line. */
public class NetworkMonitor extends NetworkChecker {
    static final String TAG = NetworkMonitor.class.getSimpleName();

    /** Hears of connectivity changes. */
    public interface Listener {
        void onNetworkChanged(boolean offline);
    }

    private final Listener listener;
    private final SdkCore core;
    /**
     * Volatile, so a change written by the broadcast callback is seen by readers on other threads.
     */
    private volatile boolean offline;

    @SuppressWarnings("deprecation")
    public NetworkMonitor(Context context, Listener listener, SdkCore core) {
        // Keeps the application context, so the registered receiver is not tied to the context
        // that was passed in.
        super(context == null ? null : context.getApplicationContext());
        this.listener = listener;
        this.core = core;
        // Calls super.isOffline because the overridden isOffline returns the cached field, which
        // is not yet set at this point.
        this.offline = super.isOffline();
        if (this.context != null) {
            try {
                this.context.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        update();
                    }
                }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            } catch (RuntimeException e) {
                LogHelper.logWarningPlainThrowable(TAG, e.getMessage(), e);
            }
        }
    }

    void update() {
        // Example: the cache is false and the device loses its network, so now is true, the field
        // flips and the listener hears true; a later broadcast with no change calls nothing.
        boolean now = super.isOffline();
        if (now != offline) {
            offline = now;
            if (listener != null) {
                listener.onNetworkChanged(now);
            }
        }
    }

    @Override
    public boolean isOffline() {
        return offline;
    }

    /** True while the device is offline. */
    public boolean getStatus() {
        return offline;
    }
}
