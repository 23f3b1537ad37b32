/*
 * Passes fragment lifecycle calls to a PresenterLifecycleDelegate: state restore in onCreate,
 * state save under one key, view attach in onResume, view detach in onPause and presenter teardown
 * in onDestroy. The presenter class comes from the subclass's @RequiresPresenter annotation, which
 * ReflectionPresenterFactory reads.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.dialog;

import android.os.Bundle;

import androidx.annotation.Nullable;

import nucleus.factory.PresenterFactory;
import nucleus.factory.ReflectionPresenterFactory;
import nucleus.presenter.Presenter;
import nucleus.view.PresenterLifecycleDelegate;

/**
 * Base dialog fragment that ties a Nucleus presenter to the fragment's lifecycle.
 */
public abstract class NucleusBaseDialogFragment<P extends Presenter> extends BaseDialogFragment
{
	private static final String PRESENTER_STATE_KEY = "presenter_state";

	private PresenterLifecycleDelegate<P> presenterDelegate;

	public NucleusBaseDialogFragment()
	{
		// getClass() gives the runtime subclass, so its @RequiresPresenter annotation is the one
		// used.
		presenterDelegate = new PresenterLifecycleDelegate<>(ReflectionPresenterFactory.fromViewClass(
				getClass()
		));
	}

	public PresenterFactory<P> getPresenterFactory()
	{
		return presenterDelegate.getPresenterFactory();
	}

	public void setPresenterFactory(PresenterFactory<P> presenterFactory)
	{
		presenterDelegate.setPresenterFactory(presenterFactory);
	}

	public P getPresenter()
	{
		return presenterDelegate.getPresenter();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Restores only when saved state exists, taking the presenter bundle that
		// onSaveInstanceState stored under the same key.
		if(savedInstanceState != null)
		{
			presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putBundle(PRESENTER_STATE_KEY, presenterDelegate.onSaveInstanceState());
	}

	@Override
	public void onResume()
	{
		super.onResume();
		presenterDelegate.onResume(this);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// The view is attached to the presenter only between onResume and onPause.
		presenterDelegate.onDropView();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Passes true only when the activity is not changing configuration, so a rotation keeps
		// the presenter while a real teardown destroys it.
		presenterDelegate.onDestroy(!getActivity().isChangingConfigurations());
	}
}
