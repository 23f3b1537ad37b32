/*
 * Forwards each scroll change in the observed view tree to the tracker through postUpdate, with no
 * filtering.
 */
package com.apptimize;

import android.view.ViewTreeObserver;

class ScrollChangeListener implements ViewTreeObserver.OnScrollChangedListener {
    final ViewTracker reporter;

    ScrollChangeListener(ViewTracker reporter) {
        this.reporter = reporter;
    }

    @Override
    public void onScrollChanged() {
        reporter.postUpdate();
    }
}
