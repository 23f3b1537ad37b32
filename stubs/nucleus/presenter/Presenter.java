// Stand-in for nucleus.presenter.Presenter (konmik/nucleus), which no registry here serves.
// Outlives its view: created once (with the state saved before, if any), given the view on
// resume, loses it on pause, destroyed when the view goes for good.
package nucleus.presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

public class Presenter<View> {

	@Nullable
	private View mView;

	protected void onCreate(@Nullable Bundle savedState) {
	}

	protected void onDestroy() {
	}

	protected void onSave(Bundle state) {
	}

	protected void onTakeView(View view) {
	}

	protected void onDropView() {
	}

	@Nullable
	public final View getView() {
		return mView;
	}

	public void create(@Nullable Bundle savedState) {
		onCreate(savedState);
	}

	/**
	 * Only calls onDestroy here; the library's Presenter also notifies the OnDestroyListeners
	 * added to it.
	 */
	public void destroy() {
		onDestroy();
	}

	public void save(Bundle state) {
		onSave(state);
	}

	public void takeView(View view) {
		mView = view;
		onTakeView(view);
	}

	public void dropView() {
		onDropView();
		mView = null;
	}
}
