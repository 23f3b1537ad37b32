/*
 * Callback contract through which listeners hear that an activity paused or resumed, receiving the
 * resumed Activity.
 */
package com.apptimize;

import android.app.Activity;

public interface ForegroundListener {
    void onActivityPaused();

    void onActivityResumed(Activity activity);
}
