/*
 * Connects a CartPaymentMethodsView to its inflated layout by looking up each child id under the
 * source view and storing the result in the view's fields; unbind clears them again. The three
 * rows, their radios and their labels are required lookups that throw if absent. The card number,
 * PayPal e-mail, summary line, radios panel and arrow are optional and become null when the layout
 * lacks them, which is why the view null-checks those five. Unlike the cart info panel binding, no
 * listeners are attached here, because the view sets its own.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class CartPaymentMethodsView_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null here marks the binding as cleared, and a second unbind throws.
   */
  private CartPaymentMethodsView target;

  public CartPaymentMethodsView_ViewBinding(CartPaymentMethodsView target) {
    // Searches for every id within the target's own hierarchy.
    this(target, target);
  }

  public CartPaymentMethodsView_ViewBinding(CartPaymentMethodsView target, View source) {
    this.target = target;

    target.mCashRadio = Utils.findRequiredViewAsType(source, R.id.cash_radio, "field 'mCashRadio'", RadioButton.class);
    target.mCash = Utils.findRequiredViewAsType(source, R.id.cash, "field 'mCash'", ViewGroup.class);
    target.mCashTextView = Utils.findRequiredViewAsType(source, R.id.cash_text_view, "field 'mCashTextView'", TextView.class);
    target.mCreditCardRadio = Utils.findRequiredViewAsType(source, R.id.credit_card_radio, "field 'mCreditCardRadio'", RadioButton.class);
    target.mCreditCardTextView = Utils.findRequiredViewAsType(source, R.id.credit_card_text_view, "field 'mCreditCardTextView'", TextView.class);
    target.mCreditCard = Utils.findRequiredViewAsType(source, R.id.credit_card, "field 'mCreditCard'", ViewGroup.class);
    target.mPaypalRadio = Utils.findRequiredViewAsType(source, R.id.paypal_radio, "field 'mPaypalRadio'", RadioButton.class);
    target.mPaypalTextView = Utils.findRequiredViewAsType(source, R.id.paypal_text_view, "field 'mPaypalTextView'", TextView.class);
    target.mPaypal = Utils.findRequiredViewAsType(source, R.id.paypal, "field 'mPaypal'", ViewGroup.class);
    // Optional lookups return null instead of failing when the id is missing, though a view of the
    // wrong type still fails.
    target.mCreditCardNumber = Utils.findOptionalViewAsType(source, R.id.credit_card_number, "field 'mCreditCardNumber'", TextView.class);
    target.mPaypalEmail = Utils.findOptionalViewAsType(source, R.id.paypal_email, "field 'mPaypalEmail'", TextView.class);
    target.mPaymentMethodDescription = Utils.findOptionalViewAsType(source, R.id.payment_method_description, "field 'mPaymentMethodDescription'", TextView.class);
    target.mRadiosContainer = Utils.findOptionalViewAsType(source, R.id.radios_container, "field 'mRadiosContainer'", ViewGroup.class);
    target.mArrow = Utils.findOptionalViewAsType(source, R.id.arrow, "field 'mArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    CartPaymentMethodsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCashRadio = null;
    target.mCash = null;
    target.mCashTextView = null;
    target.mCreditCardRadio = null;
    target.mCreditCardTextView = null;
    target.mCreditCard = null;
    target.mPaypalRadio = null;
    target.mPaypalTextView = null;
    target.mPaypal = null;
    target.mCreditCardNumber = null;
    target.mPaypalEmail = null;
    target.mPaymentMethodDescription = null;
    target.mRadiosContainer = null;
    target.mArrow = null;
  }
}
