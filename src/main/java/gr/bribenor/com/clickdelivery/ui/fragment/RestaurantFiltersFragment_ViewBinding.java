/*
 * Binds the filter screen's toolbar and list to the fragment's fields and routes clicks on the
 * submit button to onSubmitFabClick through a debouncing listener. unbind clears those fields and
 * the listener, and it may run only once; a second call throws IllegalStateException.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class RestaurantFiltersFragment_ViewBinding implements Unbinder {
  private RestaurantFiltersFragment target;

  private View view7f0902cf;

  public RestaurantFiltersFragment_ViewBinding(final RestaurantFiltersFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails at bind time if the id is missing from the layout or the view has
    // the wrong type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.submit_fab, "method 'onSubmitFabClick'");
    view7f0902cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitFabClick();
      }
    });
  }

  @Override
  public void unbind() {
    RestaurantFiltersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mList = null;

    view7f0902cf.setOnClickListener(null);
    view7f0902cf = null;
  }
}
