/*
 * Resolves each annotated view of a PopularViewHolder from its item view and clears them again on
 * unbind. Wrapper, name, price, description and image are required, and the lookup fails if the
 * layout lacks one. The "from" label is optional and stays null when absent, which bind() checks.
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

public class PopularViewHolder_ViewBinding implements Unbinder {
    private PopularViewHolder target;

    /**
     * Marked for the UI thread because it reads views from the hierarchy.
     */
    @UiThread
    public PopularViewHolder_ViewBinding(PopularViewHolder target, View source) {
        this.target = target;

        target.mWrapperView = Utils.findRequiredViewAsType(source, R.id.popular_list_item_wrapper, "field 'mWrapperView'", ViewGroup.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.popular_list_item_name, "field 'mNameView'", TextView.class);
        target.mPriceView = Utils.findRequiredViewAsType(source, R.id.popular_list_item_price, "field 'mPriceView'", TextView.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.popular_list_item_description, "field 'mDescriptionView'", TextView.class);
        target.mFromLabelView = Utils.findOptionalViewAsType(source, R.id.from_label, "field 'mFromLabelView'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.popular_list_item_image, "field 'mImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
        PopularViewHolder target = this.target;
        // Rejects a second unbind: target is nulled on the first call, so repeated cleanup throws
        // rather than running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mWrapperView = null;
        target.mNameView = null;
        target.mPriceView = null;
        target.mDescriptionView = null;
        target.mFromLabelView = null;
        target.mImageView = null;
    }
}
