/*
 * Holds one static check that decides whether a view's children should be walked; the private
 * constructor keeps the class from being instantiated.
 */
package com.apptimize;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/** Which views the tracker descends into. */
final class ViewTypes {
    private ViewTypes() {
    }

    /** Child views are tracked for plain view groups; adapter views recycle their children. */
    static boolean isSupported(View view) {
        return view instanceof ViewGroup && !(view instanceof AdapterView);
    }
}
