/*
 * Copies the cover image, item name, restaurant name and price views of a featured-menu card into
 * the holder's fields, and releases them on unbind. Each of the four lookups is required, so a
 * layout without one of them fails when the binding is built.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class RestaurantFeaturedMenuItemsAdapter$ViewHolder_ViewBinding implements Unbinder {

    private RestaurantFeaturedMenuItemsAdapter.ViewHolder target;

    public RestaurantFeaturedMenuItemsAdapter$ViewHolder_ViewBinding(
            RestaurantFeaturedMenuItemsAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mCoverImage = Utils.findRequiredViewAsType(source, R.id.list_item_featured_menu_item_cover_image,
                "field 'mCoverImage'", ImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.list_item_featured_menu_item_name,
                "field 'mName'", TextView.class);
        target.mRestaurantName = Utils.findRequiredViewAsType(source, R.id.list_item_featured_menu_item_restaurant_name,
                "field 'mRestaurantName'", TextView.class);
        target.mPrice = Utils.findRequiredViewAsType(source, R.id.list_item_featured_menu_item_price,
                "field 'mPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        RestaurantFeaturedMenuItemsAdapter.ViewHolder target = this.target;
        // Once target is nulled, any later unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCoverImage = null;
        target.mName = null;
        target.mRestaurantName = null;
        target.mPrice = null;
    }
}
