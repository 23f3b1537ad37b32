/*
 * Stores the sorting row's Spinner in SortingFilterHolder.mSpinner and nulls it on unbind. A
 * missing or wrongly typed view makes the constructor throw, and because unbind clears target
 * first, calling it twice throws IllegalStateException.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.widget.Spinner;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class RestaurantFiltersListAdapter$SortingFilterHolder_ViewBinding implements Unbinder {
  private RestaurantFiltersListAdapter.SortingFilterHolder target;

  @UiThread
  public RestaurantFiltersListAdapter$SortingFilterHolder_ViewBinding(
      RestaurantFiltersListAdapter.SortingFilterHolder target, View source) {
    this.target = target;

    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'mSpinner'", Spinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RestaurantFiltersListAdapter.SortingFilterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinner = null;
  }
}
