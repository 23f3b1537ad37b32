/*
 * Locates a view on the screen: the factories turn a view, activity, dialog or window into a view
 * through viewOf or getRootView, and the private constructor reads that view's on-screen position
 * once, so each instance is a fixed snapshot that later moves or scrolls don't update. The static
 * helpers give a view's parent offset and its padding as JSON, and need no instance.
 */
package com.apptimize;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.view.View;
import android.view.Window;

import org.json.JSONException;
import org.json.JSONObject;

/** Where views are on the screen. */
final class ViewGeometry {
    private final View view;
    private final int left;
    private final int top;

    /**
     * A null view leaves the array at its default zeros, so left and top come out as 0 rather than
     * failing.
     */
    private ViewGeometry(View view) {
        this.view = view;
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
        }
        this.left = location[0];
        this.top = location[1];
    }

    static ViewGeometry of(Activity activity) {
        return new ViewGeometry(getRootView(activity));
    }

    static ViewGeometry of(Object holder) {
        return new ViewGeometry(viewOf(holder));
    }

    View getView() {
        return view;
    }

    int getLeft() {
        return left;
    }

    int getTop() {
        return top;
    }

    static View getRootView(Activity activity) {
        Window window = activity.getWindow();
        // A window can be null (for example before the activity is attached), and then the result
        // is null too.
        return window == null ? null : window.getDecorView();
    }

    /** The view of a view, activity, dialog or window. */
    static View viewOf(Object holder) {
        if (holder instanceof View) {
            return (View) holder;
        }
        if (holder instanceof Activity) {
            return getRootView((Activity) holder);
        }
        if (holder instanceof Dialog) {
            Window window = ((Dialog) holder).getWindow();
            return window == null ? null : window.getDecorView();
        }
        if (holder instanceof Window) {
            return ((Window) holder).getDecorView();
        }
        // Null and every other type fall through to here.
        return null;
    }

    /** The offset of the view's parent from the root view, to add to the view's own left and top. */
    static Point getOffset(View view) {
        // Sums each ancestor's left minus its horizontal scroll (and top minus vertical scroll) up
        // to the first parent that is not a View. For example, a parent at left 10 scrolled by 4
        // inside a grandparent at left 20 gives x = 6 + 20 = 26.
        Point offset = new Point(0, 0);
        Object parent = view.getParent();
        while (parent instanceof View) {
            View p = (View) parent;
            offset.x += p.getLeft() - p.getScrollX();
            offset.y += p.getTop() - p.getScrollY();
            parent = p.getParent();
        }
        return offset;
    }

    /**
     * Each of the four keys holds that side's padding in pixels; put can throw JSONException,
     * which is passed on to the caller.
     */
    static JSONObject getPadding(View view) throws JSONException {
        JSONObject padding = new JSONObject();
        padding.put("left", view.getPaddingLeft());
        padding.put("top", view.getPaddingTop());
        padding.put("right", view.getPaddingRight());
        padding.put("bottom", view.getPaddingBottom());
        return padding;
    }
}
