/*
 * A Runnable that asks ViewTracker for the state of an object, view and index, then attaches
 * listeners to that view with the state it got. The order matters, because the second call needs
 * the first call's state.
 */
package com.apptimize;

import android.view.View;

class ObjectStateTask implements Runnable {
    final ViewTracker tracker;
    final Object obj;
    final View view;
    final Integer index;

    ObjectStateTask(ViewTracker tracker, Object obj, View view, Integer index) {
        this.tracker = tracker;
        this.obj = obj;
        this.view = view;
        this.index = index;
    }

    @Override
    public void run() {
        Experiment state = ViewTracker.accessObjectState(tracker, obj, view, index);
        ViewTracker.accessAttachListeners(tracker, state, view);
    }
}
