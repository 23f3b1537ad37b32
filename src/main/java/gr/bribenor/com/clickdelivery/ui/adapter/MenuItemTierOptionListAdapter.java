/*
 * Shows the options of one menu item tier as rows, each with a checkbox or radio button, an
 * optional price and an enabled or disabled look. Clicks change the selection kept by the
 * SelectableAdapter base and then report the option and its new state to the listener. Prices are
 * kept in a map keyed by option code. The map is filled from base prices at construction and can
 * be recalculated from dependency prices with updateOptionPrices. Enabled state lives in a
 * SparseBooleanArray in which a missing index counts as enabled, and disabled rows ignore clicks.
 */
package gr.bribenor.com.clickdelivery.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.MenuItemTier;
import gr.bribenor.com.clickdelivery.api.model.MenuItemTierOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class MenuItemTierOptionListAdapter extends SelectableAdapter<MenuItemTierOptionListAdapter.Holder> {

    /**
     * Row holder; it reads the adapter's options, prices, type and enabled state directly, so each
     * bind shows the adapter's current values.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.name)
        TextView mName;

        @BindView(R.id.price)
        TextView mPrice;

        @BindView(R.id.checkbox)
        CheckBox mCheckbox;

        @BindView(R.id.radio)
        RadioButton mRadio;

        /**
         * The position from the last bind; onClick uses this value, not the holder's current
         * adapter position.
         */
        private int mPosition;

        Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            mPosition = position;
            // An out-of-range position is stored, and then the row is left showing whatever it
            // held before.
            if (position < 0 || position >= getItemCount()) { return; }

            MenuItemTierOption option = mOptions.get(position);

            mName.setText(option.getName());

            // The price text comes from the code-keyed map, not from the option itself, so
            // updateOptionPrices can change it.
            if (mShowPrices) {
                mPrice.setText(mPrice.getContext()
                        .getResources()
                        .getString(R.string.price,
                                Utils.formatNumber(mOptionPrices.get(option.getCode()), "0.00")));
                mPrice.setVisibility(View.VISIBLE);
            } else {
                mPrice.setVisibility(View.GONE);
            }

            // For any type other than these two, the visibility and checked state of both controls
            // stay as the recycled row left them.
            if (mType == MenuItemTier.Type.CHECKBOX) {
                mCheckbox.setVisibility(View.VISIBLE);
                mRadio.setVisibility(View.GONE);
                mCheckbox.setChecked(isSelected(position));
            } else if (mType == MenuItemTier.Type.RADIO) {
                mRadio.setVisibility(View.VISIBLE);
                mCheckbox.setVisibility(View.GONE);
                mRadio.setChecked(isSelected(position));
            }

            final Context context = mName.getContext();
            // A disabled row hides its price even when prices are shown, and it disables both
            // controls and the row.
            if (isOptionEnabled(position)) {
                mName.setTextColor(ContextCompat.getColor(context, R.color.primaryText700));

                mPrice.setVisibility(mShowPrices ? View.VISIBLE : View.GONE);
                mCheckbox.setEnabled(true);
                mRadio.setEnabled(true);
                itemView.setEnabled(true);
            } else {
                mName.setTextColor(ContextCompat.getColor(context, R.color.disabledText));

                mPrice.setVisibility(View.GONE);
                mCheckbox.setEnabled(false);
                mRadio.setEnabled(false);
                itemView.setEnabled(false);
            }
        }

        @Override
        public void onClick(View v) {
            // Disabled rows do nothing on click, whatever the selection.
            if (!isOptionEnabled(mPosition)) { return; }

            if (mPosition >= 0 && mPosition < getItemCount()) {
                if (mType == MenuItemTier.Type.RADIO) {
                    // Clicking the chosen radio option cannot deselect it; otherwise the selection
                    // is cleared first, so at most one radio option stays selected.
                    if (isSelected(mPosition)) {  // Already selected radio option
                        return;
                    }

                    clearSelections();
                    setSelection(mPosition, true);
                } else {
                    toggleSelection(mPosition);
                }

                MenuItemTierOption option = mOptions.get(mPosition);
                if (mListener != null) {
                    // The state is read after the change, so the listener gets the new checked
                    // value.
                    mListener.onOptionChanged(option, mPosition, isSelected(mPosition));
                }
            }
        }
    }

    public interface OnOptionChangedListener {
        void onOptionChanged(MenuItemTierOption option, int position, boolean isChecked);
    }

    private ArrayList<MenuItemTierOption> mOptions;

    /**
     * Maps option code to the price shown; options sharing a code share one entry, and the last
     * one written wins.
     */
    private Map<String, Double> mOptionPrices;

    private MenuItemTier.Type mType;

    private OnOptionChangedListener mListener;

    private boolean mShowPrices = true;

    /**
     * Index to enabled flag; an index that is absent reads as enabled.
     */
    private SparseBooleanArray mEnabledOptions;

    public MenuItemTierOptionListAdapter(ArrayList<MenuItemTierOption> options,
            MenuItemTier.Type type) {
        this(null, options, type);
    }

    public MenuItemTierOptionListAdapter(List<Integer> selectedOptions,
            ArrayList<MenuItemTierOption> options, MenuItemTier.Type type) {
        // An empty enabled array makes every option start enabled.
        this(selectedOptions, options, new SparseBooleanArray(options.size()), type);
    }

    public MenuItemTierOptionListAdapter(List<Integer> selectedOptions,
            ArrayList<MenuItemTierOption> options, SparseBooleanArray enabledOptions,
            MenuItemTier.Type type) {
        super(selectedOptions);
        mOptions = options;
        mOptionPrices = new HashMap<>(mOptions.size());

        // Seeds the price map with each option's base price.
        Observable.from(mOptions)
                .subscribe(option -> {
                    mOptionPrices.put(option.getCode(), option.getPrice());
                });
        mType = type;
        mEnabledOptions = enabledOptions;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_tier_option, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mOptions != null ? mOptions.size() : 0;
    }

    public void setOnOptionChangedListener(OnOptionChangedListener listener) {
        mListener = listener;
    }

    /**
     * This is the only setter that rebinds all rows; changes to enabled state do not trigger a
     * rebind.
     */
    public void setShowPrices(boolean showPrices) {
        mShowPrices = showPrices;
        notifyItemRangeChanged(0, getItemCount());
    }

    public SparseBooleanArray getEnabledOptions() {
        return mEnabledOptions;
    }

    public void setEnabledOptions(SparseBooleanArray enabledOptions) {
        mEnabledOptions = enabledOptions;
    }

    public void setOptionEnabled(int index, boolean value) {
        mEnabledOptions.put(index, value);
    }

    /**
     * Defaults to true, so only indices explicitly set to false are disabled.
     */
    public boolean isOptionEnabled(int index) {
        return mEnabledOptions.get(index, true);
    }

    public void setOptionsEnabled(List<Integer> list, boolean enabled) {
        Observable.from(list)
                .subscribe(index -> {
                    setOptionEnabled(index, enabled);
                });
    }

    /**
     * Turns the selected indices from the base class into option objects, in the order
     * getSelectedItems returns them.
     */
    public ArrayList<MenuItemTierOption> getSelectedOptions() {
        final ArrayList<MenuItemTierOption> selected =
                new ArrayList<>(getSelectedItemCount());

        Observable.from(getSelectedItems())
                .subscribe(i -> {
                    MenuItemTierOption option = mOptions.get(i.intValue());
                    selected.add(option);
                });
        return selected;
    }

    /**
     * Rewrites every option's price but does not notify, so rows show the new prices only when
     * they are next bound.
     */
    public void updateOptionPrices(List<String> mandatoryOptions) {
        Observable.from(mOptions)
                .subscribe(option -> {
                    if (!option.hasDependencies()) {
                        mOptionPrices.put(option.getCode(), option.getPrice());
                        return;
                    }

                    // Each dependency whose code is in mandatoryOptions writes its price, so the
                    // last match in dependency order wins. With no match, the base price is used.
                    // For example, with a base price of 2.0 and dependencies A=1.5 and B=3.0,
                    // mandatory [B] gives 3.0 and mandatory [] gives 2.0.
                    Observable.from(option.getDependencies())
                            .filter(d -> mandatoryOptions.contains(d.getCode()))
                            .map(MenuItemTierOption.Dependency::getPrice)
                            .defaultIfEmpty(Double.valueOf(option.getPrice()))
                            .subscribe(p -> {
                                mOptionPrices.put(option.getCode(), p);
                            });
                });
    }
}
