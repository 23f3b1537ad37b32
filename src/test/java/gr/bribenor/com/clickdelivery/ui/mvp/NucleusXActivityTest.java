/*
 * Checks how NucleusXActivity gets and keeps its presenter. A minimal activity annotated with
 * RequiresPresenter is built under Robolectric. When it is recreated, as on a configuration
 * change, the same presenter instance is kept and bound to the new activity. When a fresh activity
 * is built from a saved Bundle after the first is destroyed, a new presenter is made and bound to
 * the new view.
 */
package gr.bribenor.com.clickdelivery.ui.mvp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.os.Bundle;

import gr.bribenor.com.clickdelivery.ui.mvp.presenter.BasePresenter;

import nucleus.factory.RequiresPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NucleusXActivityTest {

    /**
     * The annotation names the presenter class that the activity is given.
     */
    @RequiresPresenter(BasePresenter.class)
    public static class PresenterActivity extends NucleusXActivity<BasePresenter<PresenterActivity>> {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme is set before super.onCreate, since AppCompat activities require
            // one.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void presenterComesFromTheAnnotationAndOutlivesRecreation() {
        ActivityController<PresenterActivity> controller = Robolectric.buildActivity(PresenterActivity.class).setup();
        BasePresenter<PresenterActivity> presenter = controller.get().getPresenter();
        assertNotNull(presenter);
        assertSame(controller.get(), presenter.getView());

        // recreate() destroys the activity and builds a new one, as a configuration change does.
        controller.recreate();

        assertSame(presenter, controller.get().getPresenter());
        assertSame(controller.get(), presenter.getView());
    }

    @Test
    public void presenterIsRemadeFromSavedStateAfterTheProcessIsGone() {
        ActivityController<PresenterActivity> first = Robolectric.buildActivity(PresenterActivity.class).setup();
        BasePresenter<PresenterActivity> presenter = first.get().getPresenter();
        Bundle saved = new Bundle();
        first.saveInstanceState(saved);
        // The first activity is taken down fully, so only the Bundle links it to the second.
        first.pause().stop().destroy();

        ActivityController<PresenterActivity> second = Robolectric.buildActivity(PresenterActivity.class)
                .setup(saved);
        BasePresenter<PresenterActivity> remade = second.get().getPresenter();

        // A different instance shows the presenter was rebuilt from saved state, not carried over
        // in memory.
        assertNotSame(presenter, remade);
        assertSame(second.get(), remade.getView());
    }
}
