/*
 * Forwards activity lifecycle callbacks to a shared ExperimentManager, but only while the manager
 * is not shut down. Start and resume mark the app as foreground and raise the manager's reference
 * count by one. Pause marks it as background, triggers the sync scheduler and lowers the count by
 * one. Resume also refreshes experiment state with empty maps when the manager is online or the
 * activity is explicitly enabled.
 */
package com.apptimize;

import android.app.Activity;

import java.util.Collections;

class ExperimentActivityListener implements ActivityListener {

    final ExperimentManager manager;

    ExperimentActivityListener(ExperimentManager managerIn) {
        this.manager = managerIn;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (this.manager.shutdown) {
        } else {
            this.manager.eventSender.onForeground();
            this.manager.adjustRefCount(1);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (this.manager.shutdown) {
        } else {
            this.manager.eventSender.onForeground();
            if (!this.manager.offline || DeviceAppUtils.isExplicitlyEnabled(activity)) {
                this.manager.refreshState(Collections.emptyMap(), Collections.emptyMap());
            }

            this.manager.adjustRefCount(1);
        }
    }

    @Override
    public void onActivityPaused() {
        if (this.manager.shutdown) {
        } else {
            this.manager.eventSender.onBackground();
            this.manager.syncScheduler.trigger();
            this.manager.adjustRefCount(-1);
        }
    }
}
