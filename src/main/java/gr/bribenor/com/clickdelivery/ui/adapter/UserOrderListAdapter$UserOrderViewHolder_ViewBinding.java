/*
 * Wires each view field of UserOrderViewHolder to its view in the row layout when the binding is
 * created. Unbind later nulls every one of those fields. Unbind can be called once, because the
 * stored target is cleared on the first call.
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

public class UserOrderListAdapter$UserOrderViewHolder_ViewBinding implements Unbinder {
    private UserOrderListAdapter.UserOrderViewHolder target;

    public UserOrderListAdapter$UserOrderViewHolder_ViewBinding(UserOrderListAdapter.UserOrderViewHolder target, View source) {
        this.target = target;
        // Each lookup is required and typed. A missing id or a view of the wrong class fails at
        // construction, so after this constructor returns, all seven fields are non-null.
        target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", AvatarView.class);
        target.mRestaurant = Utils.findRequiredViewAsType(source, R.id.restaurant, "field 'mRestaurant'", TextView.class);
        target.mProducts = Utils.findRequiredViewAsType(source, R.id.products, "field 'mProducts'", TextView.class);
        // The rating container is read as a plain ViewGroup, because the holder only toggles its
        // visibility.
        target.mRatingContainer = Utils.findRequiredViewAsType(source, R.id.rating_container, "field 'mRatingContainer'", ViewGroup.class);
        target.mRating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRating'", TextView.class);
        target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", RatingBar.class);
        target.mRateButton = Utils.findRequiredViewAsType(source, R.id.rate_button, "field 'mRateButton'", Button.class);
    }

    @Override
    public void unbind() {
        UserOrderListAdapter.UserOrderViewHolder target = this.target;
        // A null target means unbind already ran, so a repeated call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // The target reference is cleared before its fields, so any later unbind call takes
            // the throwing branch.
            this.target = null;
            target.mLogo = null;
            target.mRestaurant = null;
            target.mProducts = null;
            target.mRatingContainer = null;
            target.mRating = null;
            target.mRatingBar = null;
            target.mRateButton = null;
        }
    }
}
