/*
 * Looks up a region group row's text view, arrow image and divider in the inflated layout and
 * stores them straight into the holder's fields. Unbinding sets the same fields back to null. The
 * constructor does every lookup at once, so a missing required view makes binding fail at
 * construction rather than later during use.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RegionListAdapter$GroupViewHolder_ViewBinding implements Unbinder {

    private RegionListAdapter.GroupViewHolder target;

    public RegionListAdapter$GroupViewHolder_ViewBinding(RegionListAdapter.GroupViewHolder target,
            View source) {
        this.target = target;

        target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'",
                TextView.class);
        target.mArrow = Utils.findRequiredViewAsType(source, com.clickdelivery.R.id.arrow, "field 'mArrow'",
                ImageView.class);
        target.mDivider = Utils.findRequiredView(source, com.clickdelivery.R.id.divider, "field 'mDivider'");
    }

    @Override
    public void unbind() {
        RegionListAdapter.GroupViewHolder target = this.target;
        // Clearing `this.target` before the fields makes a second unbind call throw, so each
        // binding can be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;
        target.mArrow = null;
        target.mDivider = null;
    }
}
