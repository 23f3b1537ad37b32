/*
 * Looks up each annotated view of an ItemViewHolder in its item view, stores it in the matching
 * field, and clears all of them on unbind. Required lookups fail when a view id is missing from
 * the layout. Only the "from" label uses an optional lookup, which leaves the field null when the
 * layout lacks it; this matches the null check in bind().
 */
package gr.bribenor.com.clickdelivery.ui.adapter.restaurant.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class ItemViewHolder_ViewBinding implements Unbinder {
    private ItemViewHolder target;

    @UiThread
    public ItemViewHolder_ViewBinding(ItemViewHolder target, View source) {
        this.target = target;

        target.mWrapperView = Utils.findRequiredViewAsType(source, R.id.restaurant_menu_item_wrapper, "field 'mWrapperView'", ViewGroup.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.restaurant_menu_item_name, "field 'mNameView'", TextView.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.restaurant_menu_item_description, "field 'mDescriptionView'", TextView.class);
        target.mPriceView = Utils.findRequiredViewAsType(source, R.id.restaurant_menu_item_price, "field 'mPriceView'", TextView.class);
        target.mFromLabelView = Utils.findOptionalViewAsType(source, R.id.from_label, "field 'mFromLabelView'", TextView.class);
        target.mPopularIconView = Utils.findRequiredViewAsType(source, R.id.restaurant_menu_item_popular_item_icon, "field 'mPopularIconView'", ImageView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.restaurant_menu_item_image, "field 'mImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        ItemViewHolder target = this.target;
        // Guards against a double unbind: the first call nulls target, so a second call throws
        // instead of running on cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWrapperView = null;
        target.mNameView = null;
        target.mDescriptionView = null;
        target.mPriceView = null;
        target.mFromLabelView = null;
        target.mPopularIconView = null;
        target.mImageView = null;
    }
}
