/*
 * A tier view that shows no option list of its own: tapping the view hands the current
 * enabled-option states to a registered request listener, and every selection or enabled-state
 * hook is left empty, so this view draws nothing in response to option changes.
 */
package gr.bribenor.com.clickdelivery.ui.view;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.api.model.MenuItemTier;

import java.util.List;
import java.util.Map;

public class MenuItemOptionalTierView extends MenuItemTierView {
    private OnOptionListDialogRequestListener mDialogListener;

    public interface OnOptionListDialogRequestListener {
        void onRequest(SparseBooleanArray states);
    }

    public MenuItemOptionalTierView(Context context, MenuItemTier tier, Map<String, List<String>> selectedOptions,
                                    boolean showPrices) {
        super(context, tier, selectedOptions, showPrices);
    }

    @Override
    public View onCreateView(Context context) {
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_menu_item_tier, this, true);
        ButterKnife.bind(this, view);

        // Passes the mEnabledOptions object itself, not a copy, so the receiver sees later changes
        // to it; with no listener set the tap does nothing.
        setOnClickListener(v -> {
            if (mDialogListener != null) {
                mDialogListener.onRequest(mEnabledOptions);
            }
        });

        return view;
    }

    /**
     * These four hooks are empty because this view keeps no per-option widgets that would need
     * updating.
     */
    @Override
    protected void onEnabledStateChanged() {
        // no op
    }

    @Override
    protected void onOptionStateChanged(int position, boolean selected) {
        // no op
    }

    @Override
    protected void onSelectedOptionsChanged(List<String> options) {
        // no op
    }

    @Override
    protected void onSelectedOptionsInitialized() {
        // no op
    }

    /**
     * A null listener simply turns the tap into a no-op.
     */
    public void setOnOptionListDialogRequestListener(OnOptionListDialogRequestListener listener) {
        mDialogListener = listener;
    }
}
