/*
 * Connects CreditCardListFragment's progress wheel, list and add button to views found by id under
 * the given root view. It routes add-button clicks to onAddCardClick through a debouncing
 * listener. unbind undoes this once, nulling the fields and the listener; a second call throws
 * IllegalStateException.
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

public class CreditCardListFragment_ViewBinding implements Unbinder {
  private CreditCardListFragment target;

  private View addButtonView;

  public CreditCardListFragment_ViewBinding(final CreditCardListFragment target, View source) {
    this.target = target;

    View view;
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressWheel.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.add_button, "field 'mAddButton' and method 'onAddCardClick'");
    target.mAddButton = Utils.castView(view, R.id.add_button, "field 'mAddButton'", Button.class);
    // The raw view is kept so that unbind can remove its click listener after the fragment's field
    // has been nulled.
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAddCardClick();
      }
    });
  }

  @Override
  public void unbind() {
    CreditCardListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first lets the check above reject repeated unbind calls.
    this.target = null;

    target.mProgress = null;
    target.mList = null;
    target.mAddButton = null;

    addButtonView.setOnClickListener(null);
    addButtonView = null;
  }
}
