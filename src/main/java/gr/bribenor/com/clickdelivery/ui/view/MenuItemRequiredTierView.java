/*
 * A tier view with an expandable list of options, backed by MenuItemTierOptionListAdapter and
 * opened or closed by tapping the view. The adapter's change callback edits mSelectedOptions, the
 * shared list of option codes: a RADIO tier replaces it, other types add without duplicates, and
 * an uncheck removes. It then refreshes the choices text and forwards the change to an outside
 * listener. The superclass hooks push state the other way, into the adapter: selection positions,
 * option prices and per-option enabled flags. Opening and closing animate the options wrapper and
 * rotate the arrow.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.MenuItemTier;
import gr.bribenor.com.clickdelivery.api.model.MenuItemTierOption;
import gr.bribenor.com.clickdelivery.rxtransformer.MapWithIndex;
import gr.bribenor.com.clickdelivery.ui.adapter.MenuItemTierOptionListAdapter;
import gr.bribenor.com.clickdelivery.ui.util.ViewUtils;

import java.util.List;
import java.util.Map;

import rx.Observable;

public class MenuItemRequiredTierView extends MenuItemTierView {
    public interface OnOptionListToggleListener {
        void onToggle();
    }

    public interface OnChangedListener {
        void onChanged(MenuItemTierOption option, boolean selected);
    }

    @BindView(R.id.options_wrapper)
    LinearLayout mOptionsWrapper;
    @BindView(R.id.option_list)
    RecyclerView mOptionList;

    /**
     * Created in onCreateView, which is why setShowPrices checks it for null.
     */
    private MenuItemTierOptionListAdapter mOptionListAdapter;
    private OnOptionListToggleListener mToggleListener;
    private OnChangedListener mOptionChangedListener;
    /**
     * Kept so a show-prices setting made before the adapter exists can be applied when it is
     * created.
     */
    private boolean mShowPrices = true;

    public MenuItemRequiredTierView(Context context, MenuItemTier tier, Map<String, List<String>> selectedOptions, boolean showPrices) {
        super(context, tier, selectedOptions, showPrices);
    }

    @Override
    protected View onCreateView(Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_menu_item_tier, this, true);
        ButterKnife.bind(this, view);

        mOptionList.setLayoutManager(new LinearLayoutManager(getContext()));

        mOptionListAdapter = new MenuItemTierOptionListAdapter(mTier.getOptions(), mTier.getType());
        // A maximum of zero or less means no limit, passed to the adapter as NO_MAX_SELECTIONS.
        mOptionListAdapter.setMaxSelections(mTier.getMaximumSelections() > 0 ? mTier.getMaximumSelections() : MenuItemTierOptionListAdapter.NO_MAX_SELECTIONS);
        // Example: in a RADIO tier with [A], checking B leaves [B]. In another type, checking B
        // gives [A, B], and checking A again adds nothing. Unchecking removes the code if present.
        // The outside listener runs after the list is already updated.
        mOptionListAdapter.setOnOptionChangedListener((option, position, checked) -> {
            if (checked) {
                if (mTier.getType() == MenuItemTier.Type.RADIO) {
                    mSelectedOptions.clear();
                    mSelectedOptions.add(option.getCode());
                } else {
                    if (!mSelectedOptions.contains(option.getCode())) {
                        mSelectedOptions.add(option.getCode());
                    }
                }
            } else {
                if (mSelectedOptions.contains(option.getCode())) {
                    mSelectedOptions.remove(option.getCode());
                }
            }
            updateChoicesText();

            if (mOptionChangedListener != null) {
                mOptionChangedListener.onChanged(option, checked);
            }
        });
        mOptionListAdapter.setShowPrices(mShowPrices);
        mOptionList.setAdapter(mOptionListAdapter);
        // With nested scrolling off, the list's flings are left to an enclosing scrolling parent
        // instead of being handled by the list.
        ViewCompat.setNestedScrollingEnabled(mOptionList, false);

        setOnClickListener(v -> toggleOptionList());

        return view;
    }

    @Override
    protected void onSelectedOptionsInitialized() {
        // Turns selected codes into positions in option order. With options [X, Y, Z] and codes
        // [Z, X], the adapter gets [0, 2]. With no scheduler this runs on the calling thread
        // before returning.
        Observable.from(mTier.getOptions())
                .compose(MapWithIndex.instance())
                .filter(indexed -> mSelectedOptions.contains(indexed.value().getCode()))
                .map(MapWithIndex.Indexed::index)
                .toList()
                .subscribe(indices -> mOptionListAdapter.setSelectedItems(indices));
    }

    @Override
    protected void onSelectedOptionsChanged(List<String> options) {
        // Selection positions come from mSelectedOptions; the options argument is used only for
        // updateOptionPrices below.
        Observable.from(mTier.getOptions())
                .compose(MapWithIndex.instance())
                .filter(indexed -> mSelectedOptions.contains(indexed.value().getCode()))
                .map(MapWithIndex.Indexed::index)
                .toList()
                .subscribe(indices -> mOptionListAdapter.setSelectedItems(indices));

        mOptionListAdapter.updateOptionPrices(options);
    }

    @Override
    protected void onEnabledStateChanged() {
        // Disabling clears the adapter's checked items; re-enabling restores none of them.
        if (!isEnabled()) {
            mOptionListAdapter.clearSelections();
        }
    }

    @Override
    protected void onOptionStateChanged(int position, boolean selected) {
        // Skips the adapter call when the flag already matches, avoiding a redundant update.
        if (mOptionListAdapter.isOptionEnabled(position) != selected) {
            mOptionListAdapter.setOptionEnabled(position, selected);
        }
    }

    public void setOnChangedListener(OnChangedListener listener) {
        mOptionChangedListener = listener;
    }

    public void setOnOptionListToggleListener(OnOptionListToggleListener listener) {
        mToggleListener = listener;
    }

    public void setShowPrices(boolean showPrices) {
        mShowPrices = showPrices;
        if (mOptionListAdapter != null) {
            mOptionListAdapter.setShowPrices(showPrices);
        }
    }

    public void openOptionList() {
        // The early return keeps the arrow from replaying its rotation when the list is already
        // open.
        if (isOptionListOpen()) {
            return;
        }
        ViewUtils.animateExpand(mOptionsWrapper);

        final Animation rotation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // fillAfter keeps the arrow at 180 degrees after the 250 ms rotation; clearAnimation first
        // cancels any rotation still running.
        rotation.setFillAfter(true);
        rotation.setDuration(250);
        rotation.setInterpolator(mArrow.getContext(), android.R.anim.accelerate_decelerate_interpolator);
        mArrow.clearAnimation();
        mArrow.startAnimation(rotation);
    }

    public void closeOptionList() {
        // Mirrors openOptionList: nothing happens when already closed, otherwise the arrow turns
        // back from 180 to 0.
        if (!isOptionListOpen()) {
            return;
        }
        ViewUtils.animateCollapse(mOptionsWrapper);

        final Animation rotation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotation.setFillAfter(true);
        rotation.setDuration(250);
        rotation.setInterpolator(mArrow.getContext(), android.R.anim.accelerate_decelerate_interpolator);
        mArrow.clearAnimation();
        mArrow.startAnimation(rotation);
    }

    public void toggleOptionList() {
        // With null or no options the list can only be closed, and the toggle listener is not
        // notified.
        if (mTier.getOptions() == null || mTier.getOptions().isEmpty()) {
            closeOptionList();
            return;
        }

        if (isOptionListOpen()) {
            closeOptionList();
        } else {
            openOptionList();
        }

        // Notified after the open or close has started.
        if (mToggleListener != null) {
            mToggleListener.onToggle();
        }
    }

    public boolean isOptionListOpen() {
        // Open means the options wrapper is VISIBLE.
        return mOptionsWrapper.getVisibility() == VISIBLE;
    }
}
