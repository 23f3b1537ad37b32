/*
 * Connects the logo, name and price views of an offer row to the holder's fields, and later clears
 * them. The constructor finds each view by id in the source view and fails if one is missing or
 * has the wrong type. unbind nulls the target and its fields.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class MenuOfferListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MenuOfferListAdapter.ViewHolder target;

    public MenuOfferListAdapter$ViewHolder_ViewBinding(MenuOfferListAdapter.ViewHolder target,
            View source) {
        this.target = target;

        target.mOfferLogo = Utils.findRequiredViewAsType(source, R.id.offer_logo, "field 'mOfferLogo'", ImageView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameView'", TextView.class);
        target.mPriceView = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPriceView'", TextView.class);
    }

    @Override
    public void unbind() {
        MenuOfferListAdapter.ViewHolder target = this.target;
        // The null check means a repeated unbind throws instead of silently doing nothing.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.mOfferLogo = null;
        target.mNameView = null;
        target.mPriceView = null;
    }
}
