/*
 * Finds the fragment's list, banner and banner title by id and assigns them to its fields. It also
 * wires the close button to onTopInfoCloseClick through a debouncing click listener. Unbind clears
 * those fields and the listener.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class UserOrderListFragment_ViewBinding implements Unbinder {
  private UserOrderListFragment target;

  /**
   * Kept so that unbind can detach the close button's listener.
   */
  private View view7f0902fa;

  public UserOrderListFragment_ViewBinding(final UserOrderListFragment target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mTopInfo = Utils.findRequiredView(source, R.id.top_info, "field 'mTopInfo'");
    target.mTopInfoTitle = Utils.findRequiredViewAsType(source, R.id.top_info_title, "field 'mTopInfoTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_info_close, "method 'onTopInfoCloseClick'");
    view7f0902fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopInfoCloseClick();
      }
    });
  }

  @Override
  public void unbind() {
    UserOrderListFragment target = this.target;
    // A second unbind call fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mTopInfo = null;
    target.mTopInfoTitle = null;

    view7f0902fa.setOnClickListener(null);
    view7f0902fa = null;
  }
}
