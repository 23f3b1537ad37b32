/*
 * Declares what a tracked view node supports: JSON output, refresh and rebuild, lifecycle calls,
 * reattaching under a parent at an index, and binding changes.
 */
package com.apptimize;

import java.lang.reflect.Method;

import org.json.JSONObject;

/** A tracked view in the view tree. */
public interface TreeNode extends NodeParent {
    @Override
    JSONObject toJson();

    void refresh();

    void update();

    void rebuild();

    void markDirty();

    /**
     * By default, marking a node standalone only marks it dirty.
     */
    default void markStandalone() {
        markDirty();
    }

    void onResume();

    void onPause();

    void reattach(NodeParent parent, Integer index);

    void onBindingChanged(ViewProperty property, Method method);
}
