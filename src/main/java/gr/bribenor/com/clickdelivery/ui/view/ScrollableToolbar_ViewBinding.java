/*
 * Binds six required child views, found by id, into fields of ScrollableToolbar and clears them
 * again on unbind. A lookup throws if a view is missing or has the wrong type. A second unbind
 * throws because the target reference is cleared first.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class ScrollableToolbar_ViewBinding implements Unbinder {
  private ScrollableToolbar target;

  public ScrollableToolbar_ViewBinding(ScrollableToolbar target) {
    // Uses the toolbar itself as the view to search, which requires ScrollableToolbar to be a
    // View.
    this(target, target);
  }

  public ScrollableToolbar_ViewBinding(ScrollableToolbar target, View source) {
    this.target = target;

    // The quoted field name appears in the exception thrown when the view is missing or has
    // another type.
    target.mCustomGroup = Utils.findRequiredViewAsType(source, R.id.st__custom_group, "field 'mCustomGroup'", ViewGroup.class);
    target.mLeftGroup = Utils.findRequiredViewAsType(source, R.id.st__left_group, "field 'mLeftGroup'", ViewGroup.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.st__scroll_view, "field 'mScrollView'", HorizontalScrollView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.st__title, "field 'mTitleTextView'", TextView.class);
    target.mEndTitleTextView = Utils.findRequiredViewAsType(source, R.id.st__end_title, "field 'mEndTitleTextView'", TextView.class);
    target.mSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.st__subtitle, "field 'mSubtitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ScrollableToolbar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so the check above stops any repeated call.
    this.target = null;

    target.mCustomGroup = null;
    target.mLeftGroup = null;
    target.mScrollView = null;
    target.mTitleTextView = null;
    target.mEndTitleTextView = null;
    target.mSubtitleTextView = null;
  }
}
