/*
 * Hook that reports a dialog interaction to every listener registered on the owning DialogTracker.
 * Each invocation first checks that the delegate is a Dialog. It then looks up the Dialog's view
 * once and gives each listener its own ActionEvent together with that view.
 */
package com.apptimize;

import android.app.Dialog;
import android.view.View;

import java.lang.reflect.Method;

class DialogListenerHandler extends Hook {

    /**
     * Format pattern for the warning; String.format puts the rejected delegate into it.
     */
    private static final String dialogWarning = 
decode("");

    final DialogTracker owner;

    @Override
    public void invoke(Method method, Object delegate, Object[] args) {
        if (!(delegate instanceof Dialog)) {
            SdkLog.logWarningPlain(DialogTracker.tag, String.format(dialogWarning, delegate));
            return;
        }

        // The view is resolved once per invocation, and the same View goes to every listener.
        View child = ViewGeometry.viewOf(delegate);

        for (ViewEventListener listener : owner.listeners) {
            // Each listener gets a fresh event object, so no listener receives the instance
            // another one got.
            ActionEvent event = new ActionEvent(delegate, null);
            listener.onActionPerformedOnView(event, child);
        }
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 94;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 21;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    // Constructors

    DialogListenerHandler(DialogTracker owner) {
        this.owner = owner;
    }

}
