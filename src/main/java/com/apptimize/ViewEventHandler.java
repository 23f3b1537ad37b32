/*
 * Hook that turns an event on a View into a tracking task. It checks that the delegate is a View
 * and finds the matching TreeNode through the owner's node factory. It then posts a
 * ViewTrackerTask for that node to the owner's UI executor. A non-View delegate or a view with no
 * node is logged and dropped.
 */
package com.apptimize;

import android.view.View;

import java.lang.reflect.Method;

class ViewEventHandler extends Hook {

    final ViewHooks owner;

    @Override
    public void invoke(Method method, Object delegate, Object[] args) {
        if (!(delegate instanceof View)) {
            SdkLog.logWarningPlain(ViewHooks.className, String.format(strings[1], delegate));
            return;
        }

        View viewTarget = (View) delegate;
        TreeNode node = owner.nodeFactory.findNode(viewTarget);
        // A view the node factory does not know is logged at debug level, with the view's string
        // form appended to the message, and nothing is posted.
        if (node == null) {
            String err =
strings[0];
            err += viewTarget;
            SdkLog.logDebugPlain(ViewHooks.className, err);
            return;
        }

        final ViewTrackerTask task = new ViewTrackerTask(this, node);

        // Posting hands the task to the UI executor; invoke returns without waiting for it to run.
        this.owner.uiExecutor.post(task);
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 96;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 52;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    // Constructors

    private ViewEventHandler(ViewHooks owner) {
        this.owner = owner;
    }

    /**
     * The second argument is ignored; this package-visible constructor only forwards to the
     * private one.
     */
    ViewEventHandler(ViewHooks owner, Object unused) {
        this(owner);
    }
    private static final String[] strings = new String[] {
        decode(""),
        decode(""),
    };

}
