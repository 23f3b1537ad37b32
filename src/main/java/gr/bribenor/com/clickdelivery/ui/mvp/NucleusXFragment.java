/*
 * Hosts a Nucleus presenter in an AndroidX fragment by passing each lifecycle callback to one
 * PresenterLifecycleDelegate. Presenter state is nested in the fragment's bundle under a fixed
 * key. It is restored in onCreate only when a bundle exists and is saved on every
 * onSaveInstanceState. The view is attached in onResume and detached in onPause. In onDestroy the
 * presenter is destroyed unless the host activity is changing configuration.
 */
package gr.bribenor.com.clickdelivery.ui.mvp;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import nucleus.factory.PresenterFactory;
import nucleus.factory.ReflectionPresenterFactory;
import nucleus.presenter.Presenter;
import nucleus.view.PresenterLifecycleDelegate;

/**
 * Fragment that drives a Nucleus presenter through a {@link PresenterLifecycleDelegate}.
 */
public class NucleusXFragment<P extends Presenter> extends Fragment {
    private static final String PRESENTER_STATE_KEY = "presenter_state";
    /**
     * Built from this.getClass(), so the factory looks at the concrete fragment subclass rather
     * than this generic base.
     */
    private PresenterLifecycleDelegate<P> presenterDelegate = new PresenterLifecycleDelegate(ReflectionPresenterFactory.fromViewClass(this.getClass()));

    public NucleusXFragment() {
    }

    public PresenterFactory<P> getPresenterFactory() {
        return this.presenterDelegate.getPresenterFactory();
    }

    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        this.presenterDelegate.setPresenterFactory(presenterFactory);
    }

    public P getPresenter() {
        return this.presenterDelegate.getPresenter();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null) {
            this.presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PRESENTER_STATE_KEY, this.presenterDelegate.onSaveInstanceState());
    }

    public void onResume() {
        super.onResume();
        this.presenterDelegate.onResume(this);
    }

    public void onPause() {
        super.onPause();
        this.presenterDelegate.onDropView();
    }

    public void onDestroy() {
        super.onDestroy();
        // Uses the host activity's configuration-change flag, so getActivity() must still be
        // non-null when this runs.
        this.presenterDelegate.onDestroy(!this.getActivity().isChangingConfigurations());
    }
}
