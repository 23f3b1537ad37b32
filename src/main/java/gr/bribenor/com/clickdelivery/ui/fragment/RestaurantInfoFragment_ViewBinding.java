/*
 * Finds the toolbar, tab layout and pager of RestaurantInfoFragment by id and assigns them to its
 * fields, then sets them back to null on unbind. Each lookup fails if the view is missing or has
 * the wrong type.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.google.android.material.tabs.TabLayout;

import gr.bribenor.com.clickdelivery.ui.view.ScrollableToolbar;

public class RestaurantInfoFragment_ViewBinding implements Unbinder {
  private RestaurantInfoFragment target;

  public RestaurantInfoFragment_ViewBinding(RestaurantInfoFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ScrollableToolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    RestaurantInfoFragment target = this.target;
    // The target is cleared before the fields are, so a second unbind call throws instead of
    // running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTabLayout = null;
    target.mPager = null;
  }
}
