/*
 * Connects the views of one rating row to the fields of a UserRatingListAdapter.Holder, and later
 * disconnects them. The constructor looks up each view by id in the inflated row and stores it in
 * the matching holder field. unbind nulls those same fields so the holder stops pointing at the
 * views. unbind may be called only once per binding.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.ui.view.AvatarView;

public class UserRatingListAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private UserRatingListAdapter.Holder target;

  public UserRatingListAdapter$Holder_ViewBinding(UserRatingListAdapter.Holder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has the wrong type. The
    // quoted field name is used only in that error message.
    target.mRatingLogo = Utils.findRequiredViewAsType(source, R.id.rating_logo, "field 'mRatingLogo'", AvatarView.class);
    target.mRatingName = Utils.findRequiredViewAsType(source, R.id.rating_name, "field 'mRatingName'", TextView.class);
    target.mRatingTextView = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRatingTextView'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", RatingBar.class);
    target.mRatingQuality = Utils.findRequiredViewAsType(source, R.id.rating_quality, "field 'mRatingQuality'", TextView.class);
    target.mRatingSpeed = Utils.findRequiredViewAsType(source, R.id.rating_speed, "field 'mRatingSpeed'", TextView.class);
    target.mRatingService = Utils.findRequiredViewAsType(source, R.id.rating_service, "field 'mRatingService'", TextView.class);
    target.mRatingComment = Utils.findRequiredViewAsType(source, R.id.rating_comment, "field 'mRatingComment'", TextView.class);
    target.mRatingDate = Utils.findRequiredViewAsType(source, R.id.rating_date, "field 'mRatingDate'", TextView.class);
    // The divider is kept as a plain View, so this lookup has no type to check.
    target.mDivider = Utils.findRequiredView(source, R.id.rating_divider, "field 'mDivider'");
    target.mActionsButton = Utils.findRequiredViewAsType(source, R.id.rating_actions, "field 'mActionsButton'", ImageButton.class);
  }

  @Override
  public void unbind() {
    UserRatingListAdapter.Holder target = this.target;
    // A second unbind finds target already null and throws here, before any field is touched
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRatingLogo = null;
    target.mRatingName = null;
    target.mRatingTextView = null;
    target.mRatingBar = null;
    target.mRatingQuality = null;
    target.mRatingSpeed = null;
    target.mRatingService = null;
    target.mRatingComment = null;
    target.mRatingDate = null;
    target.mDivider = null;
    target.mActionsButton = null;
  }
}
