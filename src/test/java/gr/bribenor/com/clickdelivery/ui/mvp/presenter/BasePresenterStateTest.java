/*
 * Checks that the pending request ids a BasePresenter saves come back in a new presenter created
 * from that state, after the Bundle has been marshalled through a Parcel.
 */
package gr.bribenor.com.clickdelivery.ui.mvp.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasePresenterStateTest {

    @Test
    public void pendingRequestsSurviveRecreationThroughIcepick() {
        BasePresenter<Object> presenter = new BasePresenter<>();
        presenter.create(null);
        presenter.setPendingRequest(3);
        presenter.setPendingRequest(8);
        presenter.removePendingRequest(8);

        Bundle state = new Bundle();
        presenter.save(state);
        // The Parcel round trip makes the recreated presenter read values that were actually
        // written out, not objects still held in the original Bundle.
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restoredState = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        BasePresenter<Object> recreated = new BasePresenter<>();
        recreated.create(restoredState);

        // Only 3 should remain, because 8 was removed before save.
        assertTrue(recreated.isPendingRequest(3));
        assertFalse(recreated.isPendingRequest(8));
    }
}
