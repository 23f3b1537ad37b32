/*
 * Finds RestaurantListFragment's views by id, assigns them to its fields and connects two click
 * handlers, and unbind undoes all of it. The filter button calls onFilterFABClick and the
 * no-restaurants button calls onNoRestaurantsButtonClick, each through a debouncing listener that
 * collapses clicks arriving in quick succession into one call. The two clickable views are also
 * kept in fields of this binding, so unbind can still reach them and remove their listeners after
 * it has cleared the fragment's fields.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import gr.bribenor.com.clickdelivery.ui.view.ScrollableToolbar;

public class RestaurantListFragment_ViewBinding implements Unbinder {
  private RestaurantListFragment target;

  private View filterFabView;

  private View noRestaurantsButtonView;

  public RestaurantListFragment_ViewBinding(final RestaurantListFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ScrollableToolbar.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    // The lookup and the cast are separate steps so the plain view can be kept for removing the
    // listener later. The message names both the field and the handler, so a missing view reports
    // both of them.
    view = Utils.findRequiredView(source, R.id.filter_fab, "field 'mFilterFAB' and method 'onFilterFABClick'");
    target.mFilterFAB = Utils.castView(view, R.id.filter_fab, "field 'mFilterFAB'", FloatingActionButton.class);
    filterFabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the final constructor parameter, not this.target, so it holds a
        // direct reference to the fragment until unbind detaches it.
        target.onFilterFABClick();
      }
    });
    target.mNoRestaurantsContainer = Utils.findRequiredViewAsType(source, R.id.no_restaurants_container, "field 'mNoRestaurantsContainer'", ViewGroup.class);
    target.mNoRestaurantsDescription = Utils.findRequiredViewAsType(source, R.id.no_restaurants_description, "field 'mNoRestaurantsDescription'", TextView.class);
    view = Utils.findRequiredView(source, R.id.no_restaurants_button, "field 'mNoRestaurantsButton' and method 'onNoRestaurantsButtonClick'");
    target.mNoRestaurantsButton = Utils.castView(view, R.id.no_restaurants_button, "field 'mNoRestaurantsButton'", Button.class);
    noRestaurantsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNoRestaurantsButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    RestaurantListFragment target = this.target;
    // Unbinding twice is an error: the first call clears target, so the second call reaches this
    // throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mList = null;
    target.mSwipeRefreshLayout = null;
    target.mFilterFAB = null;
    target.mNoRestaurantsContainer = null;
    target.mNoRestaurantsDescription = null;
    target.mNoRestaurantsButton = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the
    // anonymous listeners.
    filterFabView.setOnClickListener(null);
    filterFabView = null;
    noRestaurantsButtonView.setOnClickListener(null);
    noRestaurantsButtonView = null;
  }
}
