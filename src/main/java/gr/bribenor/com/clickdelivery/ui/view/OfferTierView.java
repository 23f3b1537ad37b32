/*
 * Expandable row for one offer tier: a header with the title, the chosen item and an arrow, above
 * a list of the tier's items. setTier fills the title and the list adapter, and the selection
 * setters update both the adapter and the choices text. Clicking the row toggles the list, and the
 * arrow rotation follows the list's visibility. Picks made in the adapter reach the registered
 * item listener.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.OfferTier;
import gr.bribenor.com.clickdelivery.ui.adapter.OfferTierItemListAdapter;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;

import rx.Observable;

public class OfferTierView extends LinearLayout {

  @BindView(R.id.title) TextView mTitle;
  @BindView(com.clickdelivery.R.id.choices) TextView mChoices;
  @BindView(com.clickdelivery.R.id.arrow) ImageView mArrow;
  @BindView(com.clickdelivery.R.id.option_list) RecyclerView mOptionList;
  @BindView(com.clickdelivery.R.id.options_wrapper) LinearLayout mOptionsWrapper;

  private OfferTier mTier;

  private final int mNoChoicesTextColor;

  private OfferTierItemListAdapter mListAdapter;
  private OnOfferTierItemSelectedListener mListener;

  /**
   * Inflates the shared tier layout into this view and binds its children before anything reads
   * them.
   */
  public OfferTierView(Context context) {
    super(context);
    mNoChoicesTextColor = getNoChoicesTextColor(context);

    ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.layout_menu_item_tier, this, true));

    mOptionList.setLayoutManager(new LinearLayoutManager(context));
    // The list does not scroll on its own, so it scrolls together with the surrounding scrolling
    // parent.
    ViewCompat.setNestedScrollingEnabled(mOptionList, false);

    setOnClickListener(v -> toggleOptionList());
  }

  public OfferTier getTier() {
    return mTier;
  }

  public void setTier(OfferTier tier) {
    mTier = tier;

    mTitle.setText(tier.getTitle());

    // The adapter is created once and reused; later tiers only swap its items.
    if (mListAdapter == null) {
      mListAdapter = new OfferTierItemListAdapter(mTier.getItems());
      mListAdapter.setOnOfferTierItemSelectedListener((item, index) -> {
        if (mListener != null) {
          mListener.onItemSelected(item);
        }
      });

      mOptionList.setAdapter(mListAdapter);
    } else {
      mListAdapter.setItems(mTier.getItems());
    }
    mListAdapter.notifyDataSetChanged();
  }

  /**
   * Requires setTier to have run first, since both the adapter and mTier are read.
   */
  public void setSelectedTierItemCode(String code) {
    mListAdapter.setSelectedItem(code);

    Observable.from(mTier.getItems())
        .takeFirst(offerTierItem -> offerTierItem.getCode().equals(code))
        .defaultIfEmpty(null)
        .subscribe(this::setSelectedTierItem);
  }

  public void setSelectedTierItem(OfferTier.Item item) {
    int textColorRes;
    if (item == null) {
      mListAdapter.setSelectedIndex(-1);
      textColorRes = mNoChoicesTextColor;
      mChoices.setText(R.string.offer_tier_no_choice);
    } else {
      mListAdapter.setSelectedItem(item.getCode());
      mChoices.setText(item.getName());
      textColorRes = R.color.primaryText;
    }

    mChoices.setTextColor(ContextCompat.getColor(getContext(), textColorRes));
  }

  public void setOnOfferTierItemSelectedListener(OnOfferTierItemSelectedListener listener) {
    mListener = listener;
  }

  public void openOptionList() {
    if (isOptionListOpen()) {
      return;
    }

    // Expand and arrow turn both last 250 ms, so they stay in step.
    ViewUtils.animateExpand(mOptionsWrapper, 250);

    Animation animation = new RotateAnimation(0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    // Keeps the arrow at 180 degrees after the animation ends, until closeOptionList turns it
    // back.
    animation.setFillAfter(true);
    animation.setDuration(250);
    animation.setInterpolator(mArrow.getContext(), android.R.anim.accelerate_decelerate_interpolator);

    mArrow.clearAnimation();
    mArrow.startAnimation(animation);
  }

  public void closeOptionList() {
    if (!isOptionListOpen()) {
      return;
    }

    ViewUtils.animateCollapse(mOptionsWrapper, 250);

    Animation animation = new RotateAnimation(180f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    animation.setFillAfter(true);
    animation.setDuration(250);
    animation.setInterpolator(mArrow.getContext(), android.R.anim.accelerate_decelerate_interpolator);

    mArrow.clearAnimation();
    mArrow.startAnimation(animation);
  }

  public void toggleOptionList() {
    // A tier with no items can only close, so an empty list is never expanded.
    if (mTier == null || mTier.getItems() == null || mTier.getItems().isEmpty()) {
      closeOptionList();
      return;
    }

    if (isOptionListOpen()) {
      closeOptionList();
    } else {
      openOptionList();
    }
  }

  /**
   * The open state comes from the wrapper's visibility, not from a separate flag.
   */
  public boolean isOptionListOpen() {
    return mOptionsWrapper.getVisibility() == VISIBLE;
  }

  private int getNoChoicesTextColor(Context context) {
    int[] attrs = {R.attr.menuItemTier_noChoicesTextColor};

    TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);
    int textColor = ta.getResourceId(0, 0);
    ta.recycle();

    return textColor == 0 ? R.color.colorTertiary : textColor;
  }

  public interface OnOfferTierItemSelectedListener {
    void onItemSelected(OfferTier.Item item);
  }

}
