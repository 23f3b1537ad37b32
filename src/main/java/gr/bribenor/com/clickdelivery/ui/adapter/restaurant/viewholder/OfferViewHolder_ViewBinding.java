/*
 * Fills an OfferViewHolder's logo, title and price fields from its item view and nulls them again
 * on unbind. All three are required lookups that fail if the layout lacks one.
 */
package gr.bribenor.com.clickdelivery.ui.adapter.restaurant.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class OfferViewHolder_ViewBinding implements Unbinder {
    private OfferViewHolder target;

    /**
     * Marked for the UI thread because it reads views from the hierarchy.
     */
    @UiThread
    public OfferViewHolder_ViewBinding(OfferViewHolder target, View source) {
        this.target = target;

        target.mLogoView = Utils.findRequiredViewAsType(source, R.id.restaurant_menu_offer_logo, "field 'mLogoView'", ImageView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.restaurant_menu_offer_title, "field 'mTitleView'", TextView.class);
        target.mPriceView = Utils.findRequiredViewAsType(source, R.id.restaurant_menu_offer_price, "field 'mPriceView'", TextView.class);
    }

    @Override
    public void unbind() {
        OfferViewHolder target = this.target;
        // Unbinding twice throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLogoView = null;
        target.mTitleView = null;
        target.mPriceView = null;
    }
}
