/*
 * Connects the fragment's list, refresh layout and add button fields to views in the given root,
 * and sends debounced clicks on the add button to onAddAddress. unbind clears those fields and the
 * click listener, and it can run only once.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AddressListFragment_ViewBinding implements Unbinder {
  private AddressListFragment target;

  private View addFabClickView;

  public AddressListFragment_ViewBinding(final AddressListFragment target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    // One lookup serves both the field and the click handler, and the view is kept so that unbind
    // can remove its listener.
    view = Utils.findRequiredView(source, R.id.add_fab, "field 'mAddFAB' and method 'onAddAddress'");
    target.mAddFAB = Utils.castView(view, R.id.add_fab, "field 'mAddFAB'", FloatingActionButton.class);
    addFabClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddAddress();
      }
    });
  }

  @Override
  public void unbind() {
    AddressListFragment target = this.target;
    // target is set to null on the first call, so a second unbind is detected here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mSwipeRefreshLayout = null;
    target.mAddFAB = null;

    addFabClickView.setOnClickListener(null);
    addFabClickView = null;
  }
}
