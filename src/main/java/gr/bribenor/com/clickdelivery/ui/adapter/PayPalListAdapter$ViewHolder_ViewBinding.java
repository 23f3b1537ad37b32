/*
 * Fills the mLogo ImageView and mPayPalMail TextView of a PayPalListAdapter.ViewHolder from its
 * item view, failing at once if either id is missing or of the wrong type. unbind clears those
 * fields and the held target, and a second unbind throws IllegalStateException.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class PayPalListAdapter$ViewHolder_ViewBinding implements Unbinder {

    private PayPalListAdapter.ViewHolder target;

    public PayPalListAdapter$ViewHolder_ViewBinding(final PayPalListAdapter.ViewHolder target,
                                                    final View  source)
    {
        this.target = target;

        target.mLogo = Utils.findRequiredViewAsType(source, R.id.paypal_logo, "field 'mLogo'", ImageView.class);
        target.mPayPalMail = Utils.findRequiredViewAsType(source, R.id.user_mail, "field 'mPayPalMail'", TextView.class);
    }

    @Override
    public void unbind() {
        final PayPalListAdapter.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first so any later unbind sees null and throws.
        this.target = null;

        target.mLogo = null;
        target.mPayPalMail = null;
    }

}
