/*
 * Connects the logo and title views of a CuisineRestaurantListAdapter.Holder to its row layout,
 * and clears them in unbind. A second call to unbind throws.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class CuisineRestaurantListAdapter$Holder_ViewBinding implements Unbinder {
  private CuisineRestaurantListAdapter.Holder target;

  public CuisineRestaurantListAdapter$Holder_ViewBinding(CuisineRestaurantListAdapter.Holder target,
      View source) {
    this.target = target;

    target.mLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'mLogo'", ImageView.class);
    // The title id is taken from butterknife.R, which matches the id named in the holder's
    // annotation.
    target.mTitle = Utils.findRequiredViewAsType(source, butterknife.R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CuisineRestaurantListAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first marks the binding as used, so a repeated unbind fails fast.
    this.target = null;

    target.mLogo = null;
    target.mTitle = null;
  }
}
