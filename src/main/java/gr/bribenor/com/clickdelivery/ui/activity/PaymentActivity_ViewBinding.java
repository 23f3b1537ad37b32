/*
 * Binds PaymentActivity's required toolbar from the decor view or a given root, and nulls it on
 * unbind. A second unbind throws because the target is already cleared.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class PaymentActivity_ViewBinding implements Unbinder {
    private PaymentActivity target;

    public PaymentActivity_ViewBinding(PaymentActivity paymentActivity) {
        this(paymentActivity, paymentActivity.getWindow().getDecorView());
    }

    public PaymentActivity_ViewBinding(PaymentActivity paymentActivity, View view) {
        this.target = paymentActivity;
        // A required lookup fails with an error naming the field if the layout lacks this id.
        paymentActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    public void unbind() {
        PaymentActivity paymentActivity = this.target;
        if (paymentActivity != null) {
            // The target is nulled first so that a repeat call reaches the throw below.
            this.target = null;
            paymentActivity.mToolbar = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
