/*
 * Binds MenuItemActivity's four view fields from a root view, links the menu item layout's click
 * to onMenuItemClick, and clears everything again on unbind. The one-argument constructor uses the
 * window's decor view as the root. The toolbar lookup is optional and may leave the field null, so
 * the activity null-checks it; the other three views must exist. Once unbind has run, a second
 * call throws.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class MenuItemActivity_ViewBinding implements Unbinder {
  private MenuItemActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View view7f0901a4;

  public MenuItemActivity_ViewBinding(MenuItemActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MenuItemActivity_ViewBinding(final MenuItemActivity target, View source) {
    this.target = target;

    View view;
    target.mScrollableToolbar = Utils.findOptionalViewAsType(source, R.id.scrollable_toolbar, "field 'mScrollableToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.menu_item_layout, "field 'mMenuItemLayout' and method 'onMenuItemClick'");
    target.mMenuItemLayout = Utils.castView(view, R.id.menu_item_layout, "field 'mMenuItemLayout'", RelativeLayout.class);
    view7f0901a4 = view;
    // The debouncing listener drops rapid repeat taps before it calls the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuItemClick();
      }
    });
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'mLayout'", RelativeLayout.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.content_frame, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MenuItemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollableToolbar = null;
    target.mMenuItemLayout = null;
    target.mLayout = null;
    target.mFrameLayout = null;

    view7f0901a4.setOnClickListener(null);
    view7f0901a4 = null;
  }
}
