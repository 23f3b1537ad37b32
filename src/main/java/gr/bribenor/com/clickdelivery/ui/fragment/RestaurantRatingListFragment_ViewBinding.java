/*
 * Finds the progress wheel and the list of RestaurantRatingListFragment by id and assigns them to
 * its fields, then sets both back to null on unbind. A missing or mistyped view fails the lookup,
 * and unbinding twice throws.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class RestaurantRatingListFragment_ViewBinding implements Unbinder {
  private RestaurantRatingListFragment target;

  public RestaurantRatingListFragment_ViewBinding(RestaurantRatingListFragment target,
      View source) {
    this.target = target;

    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RestaurantRatingListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.mList = null;
  }
}
