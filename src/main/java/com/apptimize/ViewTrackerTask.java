/*
 * Runs a node update, handed in by the view event handler, when it is executed.
 */
package com.apptimize;

/** Brings a view's node up to date after an event on the view. */
class ViewTrackerTask implements Runnable {
    final ViewEventHandler handler;
    final TreeNode node;

    ViewTrackerTask(ViewEventHandler handler, TreeNode node) {
        this.handler = handler;
        this.node = node;
    }

    @Override
    public void run() {
        node.update();
    }
}
