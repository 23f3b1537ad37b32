/*
 * Base for presenter-backed fragments that keeps the top system-window inset in sync and forwards
 * action-bar changes to the host activity. onAttach requires the host to implement
 * OnActionBarActionListener and, for a BaseActivity, seeds the inset from it. onCreate and
 * onSaveInstanceState carry the inset across recreation through Icepick. onViewCreated binds views
 * and listens for inset changes, and onStart replays the current inset to onWindowInsetTopChanged
 * and posts a screen-tracking event. The listener-based action-bar helpers do nothing while the
 * listener is null.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.tracker.event.ScreenType;
import gr.bribenor.com.clickdelivery.ui.activity.BaseActivity;
import gr.bribenor.com.clickdelivery.ui.mvp.NucleusXFragment;

import icepick.Icepick;
import icepick.State;

import nucleus.presenter.Presenter;

import org.greenrobot.eventbus.EventBus;

public class BaseFragment<P extends Presenter> extends NucleusXFragment<P> {

    /**
     * Subclasses set these two fields before onStart to label the ScreenEvent posted there; both
     * default to OTHER.
     */
    protected ScreenType mScreenType = ScreenType.OTHER;
    protected String mScreenName = ScreenType.OTHER.toString();

    @State int mWindowInsetTop;

    /**
     * Set once in onAttach; the null checks in the helpers cover calls made before attach.
     */
    private OnActionBarActionListener mListener;

    private Unbinder mUnbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so that onDestroyView can release the bound view fields and their click listeners.
        mUnbinder = ButterKnife.bind(this, view);
        // Each time this callback runs, the value from insets.getSystemWindowInsetTop() is stored and passed to
        // onWindowInsetTopChanged. The same insets object is returned.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            mWindowInsetTop = insets.getSystemWindowInsetTop();
            BaseFragment.this.onWindowInsetTopChanged(mWindowInsetTop);
            return insets;
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Precondition: onViewCreated ran for this view, because that is where mUnbinder is
        // assigned.
        mUnbinder.unbind();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Hosting this fragment in an activity that does not implement OnActionBarActionListener
        // throws at attach time.
        if (context instanceof OnActionBarActionListener) {
            mListener = (OnActionBarActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        // Takes the activity's current inset so the first onStart call reports a real value before
        // any insets reach this fragment's view.
        if (context instanceof BaseActivity) {
            mWindowInsetTop = ((BaseActivity) context).getWindowInsetTop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The stored inset is replayed on every start, so subclasses lay out for it even when no
        // new insets are dispatched, such as when a stopped fragment is started again.
        onWindowInsetTopChanged(mWindowInsetTop);
        // Posts one ScreenEvent per start, using whatever mScreenType and mScreenName hold at that
        // moment.
        EventBus.getDefault().post(new TrackerEvent.ScreenEvent(mScreenType, mScreenName));
    }

    public AppCompatActivity getAppCompatActivity() {
        // Returns null while no activity is attached, and the cast fails if the host is not an
        // AppCompatActivity.
        return ((AppCompatActivity) getActivity());
    }

    protected void requestPermission(String permission, int requestCode) {
        requestPermissions(new String[] {permission}, requestCode);
    }

    protected boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    protected void setActionBar(Toolbar toolbar, boolean showHome, boolean showButton) {
        // Nothing happens while no activity is attached.
        if (getAppCompatActivity() != null) {
            final AppCompatActivity baseActivity = getAppCompatActivity();
            baseActivity.setSupportActionBar(toolbar);
            baseActivity.getSupportActionBar().setDisplayShowHomeEnabled(showHome);
            baseActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(showButton);
        }
    }

    protected void setActionBar(Toolbar toolbar) {
        // Shorthand that shows both the home icon and the up button.
        setActionBar(toolbar, true, true);
    }

    protected void animateActionBarColor(int colorToStart, int colorTo) {
        if (mListener != null) {
            mListener.animateBackground(colorToStart, colorTo);
        }
    }

    protected void setUpIndicator(int resDrawable, int contentDescription) {
        if (mListener != null) {
            mListener.setUpIndicator(resDrawable, contentDescription);
        }
    }

    protected void setActionbarColor(int colorRes) {
        if (mListener != null) {
            mListener.setBackground(colorRes);
        }
    }

    protected void setActionBarTitle(int titleId) {
        // Sets only the title: a null subtitle is passed through to the listener.
        setActionBarTexts(getText(titleId), null);
    }

    protected void setActionBarTexts(int titleId, int subtitleId) {
        setActionBarTexts(getText(titleId), getText(subtitleId));
    }

    protected void setActionBarTexts(CharSequence title, CharSequence subtitle) {
        if (mListener != null) {
            mListener.setTexts(title, subtitle);
        }
    }

    protected void hasElevatedActionbar(boolean hasElevation) {
        if (mListener != null) {
            mListener.isElevated(hasElevation);
        }
    }

    protected int getActionBarAttrDimension() {
        // Resolves the theme's actionBarSize dimension attribute through Utils, using the current
        // context.
        return Utils.getAttributeDimension(getContext(), R.attr.actionBarSize);
    }

    protected int getWindowInsetTop() {
        return mWindowInsetTop;
    }

    /**
     * Lets the host push a new inset without calling onWindowInsetTopChanged, so subclasses see it
     * at the next start or the next inset dispatch.
     */
    public void setWindowInsetTop(int insetTop) {
        mWindowInsetTop = insetTop;
    }

    /**
     * Callback called when window inset top changes. Subclasses can perform
     * any necessary changes to their views based on the window inset value.
     * This happens when window insets are applied to the view of this fragment
     * and also when the fragment starts.
     */
    protected void onWindowInsetTopChanged(int windowInsetTop) { }

    /**
     * Implemented by the host activity. The methods are reached only through the null-checked
     * helpers above.
     */
    public interface OnActionBarActionListener {
        void animateBackground(int colorToStart, int colorTo);

        void setBackground(int colorRes);

        void setTexts(CharSequence title, CharSequence subtitle);

        void setUpIndicator(int resId, int contentDescRes);

        void isElevated(boolean elevated);
    }
}
