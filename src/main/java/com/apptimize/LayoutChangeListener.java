/*
 * Relays every global layout pass of a view tree to its ViewTracker as a posted update.
 */
package com.apptimize;

import android.view.ViewTreeObserver;

class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ViewTracker tracker;

    LayoutChangeListener(ViewTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onGlobalLayout() {
        tracker.postUpdate();
    }
}
