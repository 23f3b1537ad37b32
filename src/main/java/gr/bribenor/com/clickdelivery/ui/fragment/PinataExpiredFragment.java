/*
 * Shows the expired-pinata screen. It inflates its layout, installs its own toolbar as the action
 * bar, and restyles it with an inverse-coloured title, the pinata colour, no elevation and a close
 * icon. Before clearing the elevation, it records whether the action bar was elevated. That flag
 * survives recreation through the saved state.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.clickdelivery.R;

import icepick.State;

public class PinataExpiredFragment extends BaseFragment {

    public static PinataExpiredFragment newInstance() {
        return new PinataExpiredFragment();
    }

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.time_left)
    TextView mTimeLeft;

    /**
     * Defaults to true and is overwritten in onViewCreated only when an action bar exists; it is
     * saved and restored with the fragment state.
     */
    @State
    boolean mHadElevatedActionbar = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pinata_expired, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setActionBar(mToolbar);
        ActionBar supportActionbar = getAppCompatActivity().getSupportActionBar();

        if (supportActionbar != null) {
            // Read after setActionBar but before hasElevatedActionbar(false) below, so it captures
            // the elevation before this screen removes it; any positive elevation counts as
            // elevated.
            mHadElevatedActionbar = supportActionbar.getElevation() > 0;
        }

        Spannable title = new SpannableString(getString(R.string.pinata_title));
        // The span runs from 0 to the title's length, so every character takes the inverse text
        // colour.
        title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.primaryTextInverse)), 0, title.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        setActionBarTexts(title, null);
        setActionbarColor(R.color.pinata_primary);
        hasElevatedActionbar(false);
        setUpIndicator(R.drawable.ic_close_white_24dp, R.color.white);
    }

    @Override
    protected void onWindowInsetTopChanged(int topInset) {
        super.onWindowInsetTopChanged(topInset);
        // The inset is added to whatever height the view already has; for example, a 200 px view
        // given a 24 px inset becomes 224 px.
        mTimeLeft.getLayoutParams().height += topInset;
    }
}
