/*
 * Finds the reminder card's logo, title and subtitle views by id under the source view and stores
 * them in the card's fields. Each lookup is required, so a missing or mistyped view throws. unbind
 * nulls the fields and throws if called a second time.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class CartReminderView_ViewBinding implements Unbinder {
  private CartReminderView target;

  public CartReminderView_ViewBinding(CartReminderView target) {
    // The card serves as its own view root.
    this(target, target);
  }

  public CartReminderView_ViewBinding(CartReminderView target, View source) {
    this.target = target;

    target.mReminderLogo = Utils.findRequiredViewAsType(source, R.id.reminder_logo, "field 'mReminderLogo'", ImageView.class);
    target.mReminderTitle = Utils.findRequiredViewAsType(source, R.id.reminder_title, "field 'mReminderTitle'", TextView.class);
    target.mReminderSubtitle = Utils.findRequiredViewAsType(source, R.id.reminder_subtitle, "field 'mReminderSubtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    CartReminderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReminderLogo = null;
    target.mReminderTitle = null;
    target.mReminderSubtitle = null;
  }
}
