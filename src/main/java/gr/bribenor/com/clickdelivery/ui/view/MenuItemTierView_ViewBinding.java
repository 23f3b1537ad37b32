/*
 * Binds MenuItemTierView's title, choices and arrow views by id, and clears them again when
 * unbound.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MenuItemTierView_ViewBinding implements Unbinder {
  private MenuItemTierView target;

  public MenuItemTierView_ViewBinding(MenuItemTierView target) {
    this(target, target);
  }

  /**
   * Each lookup fails if the view is missing or has another type, so a layout without these ids
   * cannot be bound.
   */
  public MenuItemTierView_ViewBinding(MenuItemTierView target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mChoices = Utils.findRequiredViewAsType(source, com.clickdelivery.R.id.choices, "field 'mChoices'", TextView.class);
    target.mArrow = Utils.findRequiredViewAsType(source, com.clickdelivery.R.id.arrow, "field 'mArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    MenuItemTierView target = this.target;
    // A second unbind throws, because the target reference was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mChoices = null;
    target.mArrow = null;
  }
}
