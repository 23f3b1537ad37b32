/*
 * Stores the progress wheel and the RecyclerView from the inflated layout in
 * UserFavoriteRestaurantListFragment's fields. It throws if either id is absent or of another
 * type. unbind clears both fields so the fragment drops its view references.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class UserFavoriteRestaurantListFragment_ViewBinding implements Unbinder {
  private UserFavoriteRestaurantListFragment target;

  public UserFavoriteRestaurantListFragment_ViewBinding(UserFavoriteRestaurantListFragment target,
      View source) {
    this.target = target;

    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UserFavoriteRestaurantListFragment target = this.target;
    // target is nulled on the first call, which makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.mList = null;
  }
}
