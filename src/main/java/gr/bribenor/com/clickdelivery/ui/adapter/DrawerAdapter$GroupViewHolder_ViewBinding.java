/*
 * Binds the drawer group row's label and arrow views into the holder's fields when the row is
 * built, through required lookups by id, and nulls them again on unbind.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DrawerAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private DrawerAdapter.GroupViewHolder target;

  public DrawerAdapter$GroupViewHolder_ViewBinding(DrawerAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mArrow = Utils.findRequiredViewAsType(source, com.clickdelivery.R.id.arrow, "field 'mArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    DrawerAdapter.GroupViewHolder target = this.target;
    // The target reference is cleared on the first unbind, so a second call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mArrow = null;
  }
}
