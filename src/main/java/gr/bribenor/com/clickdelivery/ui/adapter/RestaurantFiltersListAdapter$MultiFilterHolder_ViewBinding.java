/*
 * Stores a choice row's check box and text view in MultiFilterHolder's fields and nulls them on
 * unbind. The lookup goes through Utils.findRequiredViewAsType, which throws when a view with that
 * id is absent or has another type. unbind clears target first, so a second unbind throws
 * IllegalStateException.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class RestaurantFiltersListAdapter$MultiFilterHolder_ViewBinding implements Unbinder {
  private RestaurantFiltersListAdapter.MultiFilterHolder target;

  @UiThread
  public RestaurantFiltersListAdapter$MultiFilterHolder_ViewBinding(
      RestaurantFiltersListAdapter.MultiFilterHolder target, View source) {
    this.target = target;

    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    target.mText = Utils.findRequiredViewAsType(source, butterknife.R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestaurantFiltersListAdapter.MultiFilterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox = null;
    target.mText = null;
  }
}
