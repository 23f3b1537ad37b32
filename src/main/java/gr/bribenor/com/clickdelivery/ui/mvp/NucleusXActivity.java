/*
 * Hosts a Nucleus presenter in an AppCompat activity by passing each lifecycle callback to one
 * PresenterLifecycleDelegate. The presenter's saved state travels inside the activity bundle under
 * a fixed key. It is restored in onCreate when a bundle exists and written back in
 * onSaveInstanceState. The view is attached on resume and dropped on pause. The presenter is
 * destroyed only when the activity is not being recreated for a configuration change.
 */
package gr.bribenor.com.clickdelivery.ui.mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import nucleus.factory.PresenterFactory;
import nucleus.factory.ReflectionPresenterFactory;
import nucleus.presenter.Presenter;
import nucleus.view.PresenterLifecycleDelegate;

/**
 * Activity that drives a Nucleus presenter through a {@link PresenterLifecycleDelegate}.
 */
public class NucleusXActivity<P extends Presenter> extends AppCompatActivity {
    private static final String PRESENTER_STATE_KEY = "presenter_state";
    /**
     * Built from this.getClass(), so the factory looks at the concrete subclass being
     * instantiated, not at this generic base class.
     */
    private PresenterLifecycleDelegate<P> presenterDelegate = new PresenterLifecycleDelegate(ReflectionPresenterFactory.fromViewClass(this.getClass()));

    public NucleusXActivity() {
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

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null) {
            this.presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle(PRESENTER_STATE_KEY));
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBundle(PRESENTER_STATE_KEY, this.presenterDelegate.onSaveInstanceState());
    }

    protected void onResume() {
        super.onResume();
        this.presenterDelegate.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        this.presenterDelegate.onDropView();
    }

    protected void onDestroy() {
        super.onDestroy();
        // True only for a final destroy; during a configuration change the presenter is kept so
        // the recreated activity can pick it up through the saved bundle.
        this.presenterDelegate.onDestroy(!this.isChangingConfigurations());
    }
}
