package com.apptimize;

import android.app.Activity;

public interface ActivityLifecycleListener2 {
    void onActivityPaused();

    void onActivityResumed(Activity activity);
}
