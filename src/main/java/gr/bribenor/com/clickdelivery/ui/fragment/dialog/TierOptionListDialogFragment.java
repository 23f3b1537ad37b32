/*
 * Shows one tier's options in a dialog so the user can choose among them. newInstance packs
 * everything the list needs into the arguments; onViewCreated rebuilds the selected positions and
 * the enabled map from them and builds the adapter. setOptionPrices may be called before or after
 * the view exists: it runs right away if the adapter is there, and otherwise onViewCreated runs
 * it. The accept button turns the adapter's selection back into option codes for the listener.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.MenuItemTier;
import gr.bribenor.com.clickdelivery.api.model.MenuItemTierOption;
import gr.bribenor.com.clickdelivery.ui.adapter.MenuItemTierOptionListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.parceler.Parcels;

/**
 * Lists one optional tier's options for choosing. Accept hands the chosen option codes to the
 * listener; reject drops the changes. Tier, selection and enabled states live in the arguments,
 * so a recreated dialog shows the same list; its listener is set again by the owner.
 */
public class TierOptionListDialogFragment extends BaseDialogFragment {

    /**
     * Argument keys. Enabled positions and values are stored as two parallel arrays of equal
     * length.
     */
    private static final String ARG_TIER = "arg_tier";
    private static final String ARG_SELECTED_CODES = "arg_selected_codes";
    private static final String ARG_ENABLED_POSITIONS = "arg_enabled_positions";
    private static final String ARG_ENABLED_VALUES = "arg_enabled_values";
    private static final String ARG_SHOW_PRICES = "arg_show_prices";

    public interface OnTierOptionsSelectedListener {
        void onTierOptionsSelected(MenuItemTier tier, List<String> tierOptionCodes);
    }

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.list)
    RecyclerView mList;

    private MenuItemTier mTier;
    private MenuItemTierOptionListAdapter mAdapter;
    /**
     * Kept only in this field, never in the arguments, so a recreated dialog has no prices until
     * setOptionPrices is called again.
     */
    private Map<String, List<String>> mOptionPrices;
    private OnTierOptionsSelectedListener mListener;

    public static TierOptionListDialogFragment newInstance(MenuItemTier tier, List<String> selectedCodes,
            SparseBooleanArray enabledOptions, boolean showPrices, String dialogTag) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_TIER, Parcels.wrap(tier));
        // A null selection becomes an empty list, so onViewCreated can always call contains on it.
        // The copy gives putStringArrayList the ArrayList it needs.
        args.putStringArrayList(ARG_SELECTED_CODES, selectedCodes != null ? new ArrayList<>(selectedCodes) : new ArrayList<>());
        // A SparseBooleanArray doesn't fit in a Bundle, so its positions and values go separately.
        int size = enabledOptions != null ? enabledOptions.size() : 0;
        int[] positions = new int[size];
        boolean[] values = new boolean[size];
        for (int i = 0; i < size; i++) {
            positions[i] = enabledOptions.keyAt(i);
            values[i] = enabledOptions.valueAt(i);
        }
        args.putIntArray(ARG_ENABLED_POSITIONS, positions);
        args.putBooleanArray(ARG_ENABLED_VALUES, values);
        args.putBoolean(ARG_SHOW_PRICES, showPrices);

        TierOptionListDialogFragment dialogFragment = new TierOptionListDialogFragment();
        dialogFragment.setArguments(args);
        dialogFragment.setDialogTag(dialogTag);
        return dialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_tier_option_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        // Arguments are read here rather than in onCreate because the adapter and views are built
        // in this method.
        mTier = Parcels.unwrap(args.getParcelable(ARG_TIER));
        List<String> selectedCodes = args.getStringArrayList(ARG_SELECTED_CODES);
        ArrayList<MenuItemTierOption> options = mTier.getOptions();
        List<Integer> selectedPositions = new ArrayList<>();
        // Maps codes back to list positions. For options coded [x, y, z] and selected [z], the
        // result is [2]. Codes not found in this tier are ignored. Options that share a code are
        // all selected.
        for (int i = 0; i < options.size(); i++) {
            if (selectedCodes.contains(options.get(i).getCode())) {
                selectedPositions.add(i);
            }
        }

        int[] enabledPositions = args.getIntArray(ARG_ENABLED_POSITIONS);
        boolean[] enabledValues = args.getBooleanArray(ARG_ENABLED_VALUES);
        // Rebuilds the map from the two arrays that newInstance filled together, so index i in one
        // matches index i in the other.
        SparseBooleanArray enabledOptions = new SparseBooleanArray(enabledPositions.length);
        for (int i = 0; i < enabledPositions.length; i++) {
            enabledOptions.put(enabledPositions[i], enabledValues[i]);
        }

        mTitle.setText(mTier.getName());
        mAdapter = new MenuItemTierOptionListAdapter(selectedPositions, options, enabledOptions, mTier.getType());
        // The same limit as the inline list: a maximum of zero or less means none.
        mAdapter.setMaxSelections(mTier.getMaximumSelections() > 0 ? mTier.getMaximumSelections() : -1);
        mAdapter.setShowPrices(args.getBoolean(ARG_SHOW_PRICES));
        // Applies prices that arrived through setOptionPrices before the adapter existed.
        if (mOptionPrices != null) {
            updateOptionPrices();
        }
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mList.setAdapter(mAdapter);
    }

    /**
     * Options whose price depends on another tier's option are priced from the whole selection,
     * which maps each tier code to its chosen option codes.
     */
    public void setOptionPrices(Map<String, List<String>> selectedTierOptionCodes) {
        mOptionPrices = selectedTierOptionCodes;
        // Before the view is created, the map is only stored, and onViewCreated applies it later.
        if (mAdapter != null) {
            updateOptionPrices();
        }
    }

    public void setOnTierOptionsSelectedListener(OnTierOptionsSelectedListener listener) {
        mListener = listener;
    }

    @OnClick(R.id.reject_button)
    void onRejectClick() {
        dismiss();
    }

    @OnClick(R.id.accept_button)
    void onAcceptClick() {
        // With no listener set, the selection is thrown away, but the dialog still closes.
        if (mListener != null) {
            List<String> codes = new ArrayList<>();
            for (MenuItemTierOption option : mAdapter.getSelectedOptions()) {
                codes.add(option.getCode());
            }
            mListener.onTierOptionsSelected(mTier, codes);
        }
        dismiss();
    }

    private void updateOptionPrices() {
        // Flattens the codes of every tier into one list. For example, {A: [a1], B: [b1, b2]}
        // gives [a1, b1, b2], in the map's own iteration order. The list is then redrawn in full
        // so every visible price is refreshed.
        List<String> mandatoryOptions = new ArrayList<>();
        for (List<String> codes : mOptionPrices.values()) {
            mandatoryOptions.addAll(codes);
        }
        mAdapter.updateOptionPrices(mandatoryOptions);
        mAdapter.notifyDataSetChanged();
    }
}
