/*
 * The hook for view calls: when the delegate is a View with a tracked node, it posts that node's
 * update to the view's UI thread.
 */
package com.apptimize;

import android.view.View;

import java.lang.reflect.Method;

/** Runs when a hooked view method is called: the view's node is brought up to date. */
class ViewCallHandler extends Hook {
    final ViewHooks owner;

    ViewCallHandler(ViewHooks owner, Object unused) {
        this.owner = owner;
    }

    @Override
    public void invoke(Method method, Object delegate, Object[] args) {
        // Calls on anything other than a View are ignored.
        if (!(delegate instanceof View)) {
            return;
        }
        final TreeNode node = owner.nodeFactory.findNode((View) delegate);
        // Views without a tracked node are skipped; otherwise the update is posted instead of run
        // inline, so it happens on the view's own thread.
        if (node != null) {
            owner.uiExecutor.postToView((View) delegate, new Runnable() {
                @Override
                public void run() {
                    node.update();
                }
            });
        }
    }
}
