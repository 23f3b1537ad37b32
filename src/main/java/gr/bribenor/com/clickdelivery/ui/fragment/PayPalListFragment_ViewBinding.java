/*
 * Binds the fragment's progress wheel, list and add button from the inflated view, and routes
 * clicks on the add button to onAddAccountClick through a debouncing listener. unbind clears the
 * three fields and detaches the click listener; it may be called only once.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.pnikosis.materialishprogress.ProgressWheel;

public class PayPalListFragment_ViewBinding implements Unbinder {
  private PayPalListFragment target;

  /**
   * Keeps the add button so that unbind can detach its click listener.
   */
  private View view7f090024;

  public PayPalListFragment_ViewBinding(final PayPalListFragment target, View source) {
    this.target = target;

    View view;
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_button, "field 'mAddButton' and method 'onAddAccountClick'");
    target.mAddButton = Utils.castView(view, R.id.add_button, "field 'mAddButton'", Button.class);
    view7f090024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddAccountClick();
      }
    });
  }

  @Override
  public void unbind() {
    PayPalListFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgress = null;
    target.mList = null;
    target.mAddButton = null;

    view7f090024.setOnClickListener(null);
    view7f090024 = null;
  }
}
