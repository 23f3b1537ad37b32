/*
 * Stores the tab layout and the ViewPager from the inflated layout in UserFavoritesFragment's
 * fields, throwing if either id is absent or of another type. unbind nulls both fields and throws
 * IllegalStateException if the bindings were already cleared.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.google.android.material.tabs.TabLayout;

public class UserFavoritesFragment_ViewBinding implements Unbinder {
  private UserFavoritesFragment target;

  public UserFavoritesFragment_ViewBinding(UserFavoritesFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'mPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    UserFavoritesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mPager = null;
  }
}
