/*
 * Binds the nine views of a past-order row, namely logo, restaurant, products, total, reorder
 * button, rating button, rating container, rating text and rating bar, into the holder's fields,
 * and nulls them all on unbind. Every lookup is required except the add-rating button.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.ui.view.AvatarView;

public class ReorderListAdapter$Holder_ViewBinding implements Unbinder {

    private ReorderListAdapter.Holder target;

    public ReorderListAdapter$Holder_ViewBinding(ReorderListAdapter.Holder target, View source) {
        this.target = target;

        target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'",
                AvatarView.class);
        target.mRestaurant = Utils.findRequiredViewAsType(source, R.id.restaurant, "field 'mRestaurant'",
                TextView.class);
        target.mProducts = Utils.findRequiredViewAsType(source, R.id.products, "field 'mProducts'",
                TextView.class);
        target.mTotal = Utils.findRequiredViewAsType(source, R.id.total, "field 'mTotal'",
                TextView.class);
        target.mAddToCartButton = Utils.findRequiredViewAsType(source, R.id.add_to_cart, "field 'mAddToCartButton'",
                Button.class);
        // An optional lookup leaves the field null when the layout has no add_rating view. The
        // holder checks for that null and then skips all rating display.
        target.mAddRatingButton = Utils.findOptionalViewAsType(source, R.id.add_rating, "field 'mAddRatingButton'",
                Button.class);
        target.mRatingContainer = Utils.findRequiredViewAsType(source, R.id.rating_container, "field 'mRatingContainer'",
                ViewGroup.class);
        target.mRatingTextView = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRatingTextView'",
                TextView.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'",
                RatingBar.class);
    }

    @Override
    public void unbind() {
        ReorderListAdapter.Holder target = this.target;
        // Unbinding a second time throws because target is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLogo = null;
        target.mRestaurant = null;
        target.mProducts = null;
        target.mTotal = null;
        target.mAddToCartButton = null;
        target.mAddRatingButton = null;
        target.mRatingContainer = null;
        target.mRatingTextView = null;
        target.mRatingBar = null;
    }
}
