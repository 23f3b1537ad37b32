/*
 * An activity listener that, once given an activity, asks ViewTracker for the page state of that
 * activity, page and view, then attaches listeners to the view with that state. The state must be
 * obtained first, since the attaching uses it.
 */
package com.apptimize;

import android.app.Activity;
import android.view.View;

class PageViewTask implements ActivityListener {
    final ViewTracker tracker;
    final TrackedPage page;
    final View view;

    PageViewTask(ViewTracker tracker, TrackedPage page, View view) {
        this.tracker = tracker;
        this.page = page;
        this.view = view;
    }

    @Override
    public void onActivity(Activity activity) {
        Experiment state = ViewTracker.accessPageState(tracker, activity, page, view);
        ViewTracker.accessAttachListeners(tracker, state, view);
    }
}
