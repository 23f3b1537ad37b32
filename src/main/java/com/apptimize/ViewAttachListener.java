/*
 * Posted to run later, it updates the node only if the view is still attached to a window when it
 * runs.
 */
package com.apptimize;

import android.view.View;

/** Runs once a tracked view is attached: brings its node up to date. */
class ViewAttachListener implements Runnable {
    final ViewNode node;
    final View view;

    ViewAttachListener(ViewNode node, View view) {
        this.node = node;
        this.view = view;
    }

    @Override
    public void run() {
        // The window token is null once the view is detached, so nodes of removed views are left
        // as they are.
        if (view.getWindowToken() != null) {
            node.update();
        }
    }
}
