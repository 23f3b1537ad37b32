/*
 * Walks a view group depth first and returns its children as a JSON array of nodes. The group
 * itself is not included.
 */
package com.apptimize;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The structure of a view group's subtree as JSON (class, position and children of each view). */
final class ViewTree {
    private ViewTree() {
    }

    static JSONArray buildTree(ViewGroup group) throws JSONException {
        JSONArray children = new JSONArray();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            JSONObject node = new JSONObject();
            node.put("class", child.getClass().getName());
            // getLeft and getTop are relative to the parent, so positions are not screen
            // coordinates.
            node.put("left", child.getLeft());
            node.put("top", child.getTop());
            node.put("width", child.getWidth());
            node.put("height", child.getHeight());
            // Only view groups get a "children" array, which is empty when the group has no
            // children; leaf views have no such key.
            if (child instanceof ViewGroup) {
                node.put("children", buildTree((ViewGroup) child));
            }
            children.put(node);
        }
        return children;
    }
}
