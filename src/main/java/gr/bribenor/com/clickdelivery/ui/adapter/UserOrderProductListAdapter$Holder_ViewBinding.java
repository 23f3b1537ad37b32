/*
 * Fills the quantity, name, options and price fields of UserOrderProductListAdapter.Holder from
 * the row view, and nulls them on unbind.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class UserOrderProductListAdapter$Holder_ViewBinding implements Unbinder {
    private UserOrderProductListAdapter.Holder target;

    public UserOrderProductListAdapter$Holder_ViewBinding(UserOrderProductListAdapter.Holder target, View source) {
        this.target = target;
        // Each of the four lookups is required and typed as TextView, so a missing or mismatched
        // view fails here rather than at bind time.
        target.mQuantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'mQuantity'", TextView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mOptions = Utils.findRequiredViewAsType(source, R.id.options, "field 'mOptions'", TextView.class);
        target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        UserOrderProductListAdapter.Holder target = this.target;
        // Unbind works once. The target is cleared on the first call and a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mQuantity = null;
            target.mName = null;
            target.mOptions = null;
            target.mPrice = null;
        }
    }
}
