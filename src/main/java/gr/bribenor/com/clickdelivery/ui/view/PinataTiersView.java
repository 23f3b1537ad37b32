/*
 * Vertical grid of visible pinata tiers, three cells per row. Each cell shows the tier threshold
 * and offer, formatted with up to two decimals. Its background color cycles through three colors
 * by column.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.PinataTier;
import gr.bribenor.com.clickdelivery.rxtransformer.MapWithIndex;

import java.util.List;

import rx.Observable;

public class PinataTiersView extends LinearLayout {

  private List<PinataTier> mTiers;

  public PinataTiersView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // In the layout editor no tiers are built; at construction mTiers is still null anyway, so
    // content appears only after setTiers.
    if (!isInEditMode()) {
      setupViews();
    }

    setOrientation(VERTICAL);
  }

  public List<PinataTier> getTiers() {
    return mTiers;
  }

  public void setTiers(List<PinataTier> tiers) {
    mTiers = tiers;
    // Old rows are removed first, so each call rebuilds the grid from scratch.
    removeAllViews();
    setupViews();
  }

  private void setupViews() {
    if (mTiers == null) {
      return;
    }

    // A weight of 1 makes the cells share the row width evenly.
    LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);

    final LayoutInflater layoutInflater = LayoutInflater.from(getContext());

    Observable.from(mTiers)
        .filter(PinataTier::isVisible)
        .map(tier -> getContext().getString(R.string.pinata_tier, Utils.formatNumber(tier.getThreshold(), "0.##"), Utils.formatNumber(tier.getOffer(), "0.##")))
        .compose(MapWithIndex.instance())
        .groupBy(indexedTier -> Math.round(indexedTier.index() / 3))
        .map(indexedTiers -> {
          final LinearLayout row = new LinearLayout(getContext());
          row.setOrientation(LinearLayout.HORIZONTAL);

          // The cells share one layout params object with weight 1, so each cell takes an equal
          // share of the row.
          indexedTiers
              .map(indexedTier -> createTierView(layoutInflater, indexedTier.value(), indexedTier.index()))
              .subscribe(v -> row.addView(v, params));

          return row;
        })
        .subscribe(row -> addView(row, rowParams));
  }

  private View createTierView(LayoutInflater inflater, String value, int index) {
    TextView textView = (TextView) inflater.inflate(R.layout.layout_pinata_tier, this, false);
    textView.setText(value);

    // The column picks the color: index 4 gives 4 % 3 = 1, the second color.
    int pos = index % 3;
    if (pos == 0) {
      textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pinata_tier_first));
    } else if (pos == 1) {
      textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pinata_tier_second));
    } else {
      textView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pinata_tier_third));
    }

    return textView;
  }

}
