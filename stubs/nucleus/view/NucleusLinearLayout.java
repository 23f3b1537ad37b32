// Stand-in for nucleus.view.NucleusLinearLayout (konmik/nucleus), which no registry here serves.
// A LinearLayout with a presenter: it gets the view while attached to a window and is destroyed
// when the view is detached for good (its activity is not being recreated).
package nucleus.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import nucleus.factory.ReflectionPresenterFactory;
import nucleus.presenter.Presenter;

public class NucleusLinearLayout<P extends Presenter> extends LinearLayout {

	private static final String PARENT_STATE_KEY = "parent_state";
	private static final String PRESENTER_STATE_KEY = "presenter_state";

	private final PresenterLifecycleDelegate<P> mPresenterDelegate =
			new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.<P>fromViewClass(getClass()));

	public NucleusLinearLayout(Context context) {
		super(context);
	}

	public NucleusLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NucleusLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public NucleusLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Only getPresenter is offered; the library's layout also has getPresenterFactory and
	 * setPresenterFactory.
	 */
	public P getPresenter() {
		return mPresenterDelegate.getPresenter();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable(PARENT_STATE_KEY, super.onSaveInstanceState());
		bundle.putBundle(PRESENTER_STATE_KEY, mPresenterDelegate.onSaveInstanceState());
		return bundle;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		Bundle bundle = (Bundle) state;
		super.onRestoreInstanceState(bundle.getParcelable(PARENT_STATE_KEY));
		mPresenterDelegate.onRestoreInstanceState(bundle.getBundle(PRESENTER_STATE_KEY));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!isInEditMode()) {
			mPresenterDelegate.onResume(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mPresenterDelegate.onDropView();
		Activity activity = getActivity();
		mPresenterDelegate.onDestroy(activity == null || !activity.isChangingConfigurations());
	}

	/** The activity this layout is shown in, or null if its context wraps none. */
	public Activity getActivity() {
		Context context = getContext();
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		// With no activity this gives null and onDetachedFromWindow treats the detach as final;
		// the library's version throws IllegalStateException instead.
		return context instanceof Activity ? (Activity) context : null;
	}
}
