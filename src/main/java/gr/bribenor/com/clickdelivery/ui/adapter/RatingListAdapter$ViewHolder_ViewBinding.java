/*
 * Connects a rating-row view holder to the views of its inflated row. The constructor looks up
 * each view by ID and stores it in the holder, and unbind clears those fields. unbind can run once
 * per binding object, and a second call throws.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.clickdelivery.R;

public class RatingListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is null after unbind.
   */
  private RatingListAdapter.ViewHolder target;

  public RatingListAdapter$ViewHolder_ViewBinding(RatingListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the row lacks the ID or the view is of another
    // class. Every field is therefore non-null once construction finishes.
    target.mRatingAvatar = Utils.findRequiredViewAsType(source, R.id.rating_avatar, "field 'mRatingAvatar'", TextView.class);
    target.mRatingName = Utils.findRequiredViewAsType(source, R.id.rating_name, "field 'mRatingName'", TextView.class);
    target.mRating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRating'", TextView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'mRatingBar'", RatingBar.class);
    target.mRatingQuality = Utils.findRequiredViewAsType(source, R.id.rating_quality, "field 'mRatingQuality'", TextView.class);
    target.mRatingSpeed = Utils.findRequiredViewAsType(source, R.id.rating_speed, "field 'mRatingSpeed'", TextView.class);
    target.mRatingService = Utils.findRequiredViewAsType(source, R.id.rating_service, "field 'mRatingService'", TextView.class);
    target.mRatingComment = Utils.findRequiredViewAsType(source, R.id.rating_comment, "field 'mRatingComment'", TextView.class);
    target.mRatingDate = Utils.findRequiredViewAsType(source, R.id.rating_date, "field 'mRatingDate'", TextView.class);
    // The divider uses Utils.findRequiredView with no class argument and is kept as a plain View.
    target.mDivider = Utils.findRequiredView(source, R.id.rating_divider, "field 'mDivider'");
  }

  @Override
  public void unbind() {
    RatingListAdapter.ViewHolder target = this.target;
    // Dropping target before the fields are cleared makes any later call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields drops the holder's references to the row's views.
    target.mRatingAvatar = null;
    target.mRatingName = null;
    target.mRating = null;
    target.mRatingBar = null;
    target.mRatingQuality = null;
    target.mRatingSpeed = null;
    target.mRatingService = null;
    target.mRatingComment = null;
    target.mRatingDate = null;
    target.mDivider = null;
  }
}
