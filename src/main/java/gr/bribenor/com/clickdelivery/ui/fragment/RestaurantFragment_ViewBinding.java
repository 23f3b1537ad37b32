/*
 * Connects the restaurant screen's views to the fragment's fields and wires two click handlers,
 * each through a debouncing listener: the skeleton back button calls onSkeletonBackClick and the
 * refresh button calls onRefreshClick. The constructor resolves all the views from the given
 * source view at once. unbind undoes this in the same field order, nulling the fields and
 * detaching both listeners. unbind may be called only once per binding; a second call throws
 * IllegalStateException because the stored target is already null.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import gr.bribenor.com.clickdelivery.ui.view.CartInfoPanelView;
import gr.bribenor.com.clickdelivery.ui.view.RestaurantInfoPanelView;
import gr.bribenor.com.clickdelivery.ui.view.ScrollableToolbar;

public class RestaurantFragment_ViewBinding implements Unbinder {
  private RestaurantFragment target;

  /**
   * Holds the skeleton back button so unbind can detach its listener.
   */
  private View view7f0902a5;
  /**
   * Holds the refresh button so unbind can detach its listener.
   */
  private View view7f09023f;

  public RestaurantFragment_ViewBinding(final RestaurantFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw IllegalStateException, naming the field, if the id is missing or the
    // view is of another type, so any layout used with this fragment must contain these ids.
    target.mRestaurantMenuItemsList = Utils.findRequiredViewAsType(source, R.id.menu_list, "field 'mRestaurantMenuItemsList'", RecyclerView.class);
    target.mAppBar = Utils.findRequiredViewAsType(source, R.id.fragment_restaurant_appbar, "field 'mAppBar'", AppBarLayout.class);
    target.mTopBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mTopBar'", ViewGroup.class);
    target.mFloatingPinataTimer = Utils.findRequiredViewAsType(source, R.id.floating_pinata_timer, "field 'mFloatingPinataTimer'", TextView.class);
    // mMenuIndexToolbar and mSkeleton are bound as plain View, with no type check.
    target.mMenuIndexToolbar = Utils.findRequiredView(source, R.id.menuIndexToolbar, "field 'mMenuIndexToolbar'");
    target.mRestaurantCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.fragment_restaurant_collapsingtoolbar, "field 'mRestaurantCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ScrollableToolbar.class);
    target.mOverlayToolbar = Utils.findRequiredViewAsType(source, R.id.overlay_toolbar, "field 'mOverlayToolbar'", ScrollableToolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mErrorContainer = Utils.findRequiredViewAsType(source, R.id.connection_error_container, "field 'mErrorContainer'", NestedScrollView.class);
    target.mRestaurantInfoPanel = Utils.findRequiredViewAsType(source, R.id.restaurant_info_panel, "field 'mRestaurantInfoPanel'", RestaurantInfoPanelView.class);
    target.mCartInfoPanel = Utils.findRequiredViewAsType(source, R.id.cart_info_panel, "field 'mCartInfoPanel'", CartInfoPanelView.class);
    // The search results list is the only optional binding; it is left null when the layout has no
    // such id.
    target.mMenuSearchResultsList = Utils.findOptionalViewAsType(source, R.id.search_menu_results, "field 'mMenuSearchResultsList'", RecyclerView.class);
    target.mSkeleton = Utils.findRequiredView(source, R.id.skeleton_restaurant, "field 'mSkeleton'");
    target.mSkeletonList = Utils.findRequiredViewAsType(source, R.id.skeleton_restaurant_menu_list, "field 'mSkeletonList'", RecyclerView.class);
    // A single lookup serves both the field and the click handler; castView checks that the view
    // is an ImageButton before storing it.
    view = Utils.findRequiredView(source, R.id.skeleton_restaurant_back_button, "field 'mSkeletonBackButton' and method 'onSkeletonBackClick'");
    target.mSkeletonBackButton = Utils.castView(view, R.id.skeleton_restaurant_back_button, "field 'mSkeletonBackButton'", ImageButton.class);
    view7f0902a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSkeletonBackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_button, "method 'onRefreshClick'");
    view7f09023f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
  }

  @Override
  public void unbind() {
    RestaurantFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails at the check above.
    this.target = null;

    target.mRestaurantMenuItemsList = null;
    target.mAppBar = null;
    target.mTopBar = null;
    target.mFloatingPinataTimer = null;
    target.mMenuIndexToolbar = null;
    target.mRestaurantCollapsingToolbar = null;
    target.mToolbar = null;
    target.mOverlayToolbar = null;
    target.mTabLayout = null;
    target.mErrorContainer = null;
    target.mRestaurantInfoPanel = null;
    target.mCartInfoPanel = null;
    target.mMenuSearchResultsList = null;
    target.mSkeleton = null;
    target.mSkeletonList = null;
    target.mSkeletonBackButton = null;

    // Detaching the listeners stops the views from calling into the released fragment.
    view7f0902a5.setOnClickListener(null);
    view7f0902a5 = null;
    view7f09023f.setOnClickListener(null);
    view7f09023f = null;
  }
}
