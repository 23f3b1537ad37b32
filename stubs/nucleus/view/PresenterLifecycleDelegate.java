// Stand-in for nucleus.view.PresenterLifecycleDelegate (konmik/nucleus), which no registry here
// serves. Drives a view's presenter: makes it on first use (with the state the view saved, if
// any), keeps it while the view is recreated for a configuration change, hands it the view on
// resume, takes the view away on pause and destroys it when the view goes for good.
package nucleus.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.UUID;

import nucleus.factory.PresenterFactory;
import nucleus.presenter.Presenter;

public final class PresenterLifecycleDelegate<P extends Presenter> {

	private static final String PRESENTER_KEY = "presenter";
	private static final String PRESENTER_ID_KEY = "presenter_id";

	/** Presenters whose views are being recreated, by id (kept until destroyed for good). */
	private static final HashMap<String, Presenter> PRESENTERS = new HashMap<>();

	@Nullable
	private PresenterFactory<P> mPresenterFactory;
	@Nullable
	private P mPresenter;
	@Nullable
	private String mPresenterId;
	@Nullable
	private Bundle mBundle;

	private boolean mPresenterHasView;

	public PresenterLifecycleDelegate(@Nullable PresenterFactory<P> presenterFactory) {
		mPresenterFactory = presenterFactory;
	}

	@Nullable
	public PresenterFactory<P> getPresenterFactory() {
		return mPresenterFactory;
	}

	public void setPresenterFactory(@Nullable PresenterFactory<P> presenterFactory) {
		if (mPresenter != null) {
			throw new IllegalArgumentException("setPresenterFactory() must be called before the presenter is made");
		}
		mPresenterFactory = presenterFactory;
	}

	/** The presenter, made on the first call (null when there is no factory). */
	@SuppressWarnings("unchecked")
	public P getPresenter() {
		if (mPresenterFactory != null && mPresenter == null) {
			if (mBundle != null) {
				mPresenter = (P) PRESENTERS.get(mBundle.getString(PRESENTER_ID_KEY));
				mPresenterId = mBundle.getString(PRESENTER_ID_KEY);
			}
			if (mPresenter == null) {
				mPresenter = mPresenterFactory.createPresenter();
				mPresenterId = UUID.randomUUID().toString();
				PRESENTERS.put(mPresenterId, mPresenter);
				mPresenter.create(mBundle == null ? null : mBundle.getBundle(PRESENTER_KEY));
			}
			mBundle = null;
		}
		return mPresenter;
	}

	/** The presenter's id and saved state, for the view's saved state. */
	public Bundle onSaveInstanceState() {
		Bundle bundle = new Bundle();
		getPresenter();
		if (mPresenter != null) {
			Bundle presenterBundle = new Bundle();
			mPresenter.save(presenterBundle);
			bundle.putBundle(PRESENTER_KEY, presenterBundle);
			bundle.putString(PRESENTER_ID_KEY, mPresenterId);
		}
		return bundle;
	}

	/** Must come before the presenter is made: it is then found again or made from this state. */
	public void onRestoreInstanceState(@Nullable Bundle presenterState) {
		if (mPresenter != null) {
			throw new IllegalArgumentException("onRestoreInstanceState() must be called before the presenter is made");
		}
		// Keeps the bundle as given; the library's delegate keeps a copy made through a Parcel.
		mBundle = presenterState;
	}

	@SuppressWarnings("unchecked")
	public void onResume(Object view) {
		getPresenter();
		if (mPresenter != null && !mPresenterHasView) {
			mPresenter.takeView(view);
			mPresenterHasView = true;
		}
	}

	public void onDropView() {
		if (mPresenter != null && mPresenterHasView) {
			mPresenter.dropView();
			mPresenterHasView = false;
		}
	}

	/** A final destroy destroys the presenter; otherwise it waits for the recreated view. */
	public void onDestroy(boolean isFinal) {
		if (mPresenter != null && isFinal) {
			PRESENTERS.remove(mPresenterId);
			mPresenter.destroy();
			mPresenter = null;
		}
	}
}
