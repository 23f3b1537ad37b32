/*
 * JSON object filled at construction with the view's current scroll offsets, keeping the node and
 * the view as fields.
 */
package com.apptimize;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class ScrollStateJson extends JSONObject {
    final ViewNode viewNode;
    final View view;

    ScrollStateJson(ViewNode viewNode, View view) throws JSONException {
        super();
        this.viewNode = viewNode;
        this.view = view;
        put("", view.getScrollX());
        put("", view.getScrollY());
    }
}
