/*
 * Fills an item row holder's text view and divider fields from the inflated row, and nulls them
 * again on unbind. A required view that is missing from the layout makes the constructor fail
 * straight away.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RegionListAdapter$ItemViewHolder_ViewBinding implements Unbinder {

    private RegionListAdapter.ItemViewHolder target;

    public RegionListAdapter$ItemViewHolder_ViewBinding(RegionListAdapter.ItemViewHolder target,
            View source) {
        this.target = target;

        target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'",
                TextView.class);
        target.mDivider = Utils.findRequiredView(source, com.clickdelivery.R.id.divider, "field 'mDivider'");
    }

    @Override
    public void unbind() {
        RegionListAdapter.ItemViewHolder target = this.target;
        // A repeated unbind finds target already null and throws instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;
        target.mDivider = null;
    }
}
