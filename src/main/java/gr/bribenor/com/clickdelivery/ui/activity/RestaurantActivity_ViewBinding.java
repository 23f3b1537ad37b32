/*
 * Looks up the optional top overlay container in the given view (by default the window's decor
 * view), assigns it to the activity's field, and clears that field again on unbind.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class RestaurantActivity_ViewBinding implements Unbinder {
    private RestaurantActivity target;

    public RestaurantActivity_ViewBinding(RestaurantActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RestaurantActivity_ViewBinding(RestaurantActivity target, View source) {
        this.target = target;

        target.mTopOverlayContainer = Utils.findOptionalViewAsType(source, R.id.top_overlay_container, "field 'mTopOverlayContainer'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        RestaurantActivity target = this.target;
        // Clearing twice is an error: the first unbind sets the target to null, so a second call
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopOverlayContainer = null;
    }
}
