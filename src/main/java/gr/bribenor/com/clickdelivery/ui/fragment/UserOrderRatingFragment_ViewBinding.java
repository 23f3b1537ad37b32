/*
 * Binds the fragment's six view fields to views looked up by id in the given root view, and clears
 * them on unbind. Each lookup fails if the id is missing or the view has another type, so the
 * layout must contain all six. unbind may run only once, because a second call finds no target and
 * throws.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.view.View;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.apmem.tools.layouts.FlowLayout;

public class UserOrderRatingFragment_ViewBinding implements Unbinder {
  private UserOrderRatingFragment target;

  /**
   * The layout passed in as source must be the one inflated in onCreateView, because all six ids
   * must be present in it.
   */
  public UserOrderRatingFragment_ViewBinding(final UserOrderRatingFragment target, View source) {
    this.target = target;

    target.mRatingBarQuality = Utils.findRequiredViewAsType(source, R.id.rating_bar_quality, "field 'mRatingBarQuality'", RatingBar.class);
    target.mRatingBarService = Utils.findRequiredViewAsType(source, R.id.rating_bar_service, "field 'mRatingBarService'", RatingBar.class);
    target.mRatingBarDeliveryTime = Utils.findRequiredViewAsType(source, R.id.rating_bar_delivery_time, "field 'mRatingBarDeliveryTime'", RatingBar.class);
    target.mCommentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'mCommentLayout'", TextInputLayout.class);
    target.mComment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'mComment'", TextInputEditText.class);
    target.mTagsContainer = Utils.findRequiredViewAsType(source, R.id.tags, "field 'mTagsContainer'", FlowLayout.class);
  }

  @Override
  public void unbind() {
    UserOrderRatingFragment target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so this binding no longer holds the
    // fragment.
    this.target = null;

    target.mRatingBarQuality = null;
    target.mRatingBarService = null;
    target.mRatingBarDeliveryTime = null;
    target.mCommentLayout = null;
    target.mComment = null;
    target.mTagsContainer = null;
  }
}
