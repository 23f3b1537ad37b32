/*
 * A runnable that marks a view node dirty and then updates it; it keeps the changed property and
 * the view alongside the node.
 */
package com.apptimize;

import android.view.View;

/** Re-applies the bindings of a view node after one of its properties changed. */
class BindingRunnable implements Runnable {
    final ViewNode node;
    final ViewProperty property;
    final View view;

    BindingRunnable(ViewNode node, ViewProperty property, View view) {
        this.node = node;
        this.property = property;
        this.view = view;
    }

    @Override
    public void run() {
        node.markDirty();
        node.update();
    }
}
