/*
 * Receives view actions, either alone or together with the view they were performed on.
 */
package com.apptimize;

import android.view.View;

public interface ViewEventListener {
    void onActionPerformed(ViewAction action);
    void onActionPerformedOnView(ViewAction action, View view);
}
