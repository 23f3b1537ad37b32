/*
 * Binds OfferTierView's header views, the item list and its wrapper by id, and clears them on
 * unbind. The one-argument constructor uses the view itself as the source to search.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OfferTierView_ViewBinding implements Unbinder {

  private OfferTierView target;

  public OfferTierView_ViewBinding(OfferTierView target) {
    this(target, target);
  }

  /**
   * Each lookup fails if the view is missing or has another type, so all five ids must exist in
   * the inflated layout.
   */
  public OfferTierView_ViewBinding(OfferTierView target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mChoices = Utils.findRequiredViewAsType(source, com.clickdelivery.R.id.choices, "field 'mChoices'", TextView.class);
    target.mArrow = Utils.findRequiredViewAsType(source, com.clickdelivery.R.id.arrow, "field 'mArrow'", ImageView.class);
    target.mOptionList = Utils.findRequiredViewAsType(source, com.clickdelivery.R.id.option_list, "field 'mOptionList'", RecyclerView.class);
    target.mOptionsWrapper = Utils.findRequiredViewAsType(source, com.clickdelivery.R.id.options_wrapper, "field 'mOptionsWrapper'", LinearLayout.class);
  }

  @Override public void unbind() {
    OfferTierView target = this.target;
    // Unbinding twice throws, since the first call clears the target; after unbinding, the view's
    // fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mChoices = null;
    target.mArrow = null;
    target.mOptionList = null;
    target.mOptionsWrapper = null;
  }
}
