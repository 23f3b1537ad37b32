/*
 * Callback contract with one method per activity lifecycle stage, each given the Activity whose
 * state changed.
 */
package com.apptimize;

import android.app.Activity;

public interface ActivityLifecycleListener {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);
}
