/*
 * Connects the logo, number, type and expiry views of a CreditCardListAdapter.ViewHolder to its
 * row layout, and clears them again in unbind. No listeners are set here, because the holder
 * registers its own click handlers. A second call to unbind throws.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class CreditCardListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CreditCardListAdapter.ViewHolder target;

  public CreditCardListAdapter$ViewHolder_ViewBinding(CreditCardListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    target.mCardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'mCardNumber'", TextView.class);
    target.mCardType = Utils.findRequiredViewAsType(source, R.id.card_type, "field 'mCardType'", TextView.class);
    target.mExpDate = Utils.findRequiredViewAsType(source, R.id.exp_date, "field 'mExpDate'", TextView.class);
  }

  @Override
  public void unbind() {
    CreditCardListAdapter.ViewHolder target = this.target;
    // target is set to null on the first unbind, so this check makes a repeated call throw rather
    // than pass without effect.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLogo = null;
    target.mCardNumber = null;
    target.mCardType = null;
    target.mExpDate = null;
  }
}
