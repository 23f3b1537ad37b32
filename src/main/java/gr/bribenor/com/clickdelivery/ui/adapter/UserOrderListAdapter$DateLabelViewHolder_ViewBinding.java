/*
 * Fills DateLabelViewHolder's text field with the view found under the text id, and clears it
 * again on unbind.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserOrderListAdapter$DateLabelViewHolder_ViewBinding implements Unbinder {
    private UserOrderListAdapter.DateLabelViewHolder target;

    public UserOrderListAdapter$DateLabelViewHolder_ViewBinding(UserOrderListAdapter.DateLabelViewHolder target, View source) {
        this.target = target;
        // A required lookup: if the view is missing or is not a TextView, the lookup fails instead
        // of leaving the field null.
        target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        UserOrderListAdapter.DateLabelViewHolder target = this.target;
        // A second unbind throws, because the target is dropped the first time.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTextView = null;
        }
    }
}
