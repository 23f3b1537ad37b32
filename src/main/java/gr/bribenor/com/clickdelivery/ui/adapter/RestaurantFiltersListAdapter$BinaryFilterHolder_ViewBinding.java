/*
 * Looks up a binary-filter row's image, text and switch views in the inflated row and stores them
 * in the holder's fields, then nulls those fields on unbind. Utils.findRequiredViewAsType throws
 * if a view with that id is missing or has another type. unbind clears target before it clears the
 * fields, so a second call throws IllegalStateException instead of running twice.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class RestaurantFiltersListAdapter$BinaryFilterHolder_ViewBinding implements Unbinder {
  private RestaurantFiltersListAdapter.BinaryFilterHolder target;

  @UiThread
  public RestaurantFiltersListAdapter$BinaryFilterHolder_ViewBinding(RestaurantFiltersListAdapter.BinaryFilterHolder target,
      View source) {
    this.target = target;

    target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, butterknife.R.id.text, "field 'mText'", TextView.class);
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.sw1tch, "field 'mSwitch'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestaurantFiltersListAdapter.BinaryFilterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImage = null;
    target.mText = null;
    target.mSwitch = null;
  }
}
