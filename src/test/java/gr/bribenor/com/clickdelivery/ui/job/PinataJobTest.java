/*
 * Tests the pinata offer that comes with the restaurant list. openPinata() builds a user with an
 * address, starts the app, opens the list and returns the pinata dialog, storing the host, the
 * list activity and its fragment manager in fields that the tests then use. serverPinata() asks
 * the server directly, so the tests check both the screens and the server's record. One test
 * accepts and moves the clock on a day until the offer expires; the other presses back, stays,
 * then presses back again and leaves.
 */
package gr.bribenor.com.clickdelivery.ui.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.AppHost;
import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.Pinata;
import gr.bribenor.com.clickdelivery.manager.PinataManager;
import gr.bribenor.com.clickdelivery.ui.activity.RestaurantActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** The pinata offer that a logged-in user with an address gets with the restaurant list. */
@RunWith(RobolectricTestRunner.class)
public class PinataJobTest {

    /**
     * mHost, mList and mFragments are set only by openPinata(), so each test calls it first.
     */
    private AppHost mHost;
    private Activity mList;
    private FragmentManager mFragments;

    /** From the start to the restaurant list, where the pinata dialog opens. */
    private DialogFragment openPinata() throws Exception {
        Account.withAddress();
        mHost = Account.start();
        Activity home = mHost.current();
        Account.openRestaurants(mHost, home);
        // The list is ready once RestaurantActivity is current and the pinata dialog's fragment is
        // attached to it.
        assertTrue(mHost.await(() -> mHost.current() instanceof RestaurantActivity
                && ((AppCompatActivity) mHost.current()).getSupportFragmentManager().findFragmentByTag("pinata_dialog_tag") != null));
        mList = mHost.current();
        mFragments = ((AppCompatActivity) mList).getSupportFragmentManager();
        return (DialogFragment) mFragments.findFragmentByTag("pinata_dialog_tag");
    }

    private static Pinata serverPinata() {
        // Asks for offers at fixed coordinates and takes the first answer.
        return ApiClient.getInstance().getPinataService().getOffers(37.9795, 23.7430).toBlocking().first().getPinata();
    }

    @Test
    public void acceptAnOfferThenItExpires() throws Exception {
        DialogFragment dialog = openPinata();
        // The exact texts in order are read from the dialog's own window, because a dialog is
        // outside the activity's view tree.
        assertEquals(Arrays.asList("Special offer", "Order from these restaurants for a discount.", "From 10 € get 1 € off", "Accept"),
                AppHost.texts(dialog.getDialog().getWindow().getDecorView()));
        dialog.getView().findViewById(R.id.accept_button).performClick();
        // Accepting swaps the list's content for the pinata fragment that lists the offer's
        // restaurants.
        assertTrue(mHost.await(() -> mFragments.findFragmentByTag("fragment_pinata") != null
                && AppHost.texts(mList).containsAll(Arrays.asList("Special offer", "Pizza Roma", "Pizza"))));

        AppHost.click(mList.findViewById(R.id.content_frame), "Pizza Roma");
        assertTrue(mHost.await(() -> mFragments.findFragmentByTag("fragment_restaurant") != null
                && AppHost.texts(mList).containsAll(Arrays.asList("Pizza Roma", "Pizza and drink", "Margherita"))));
        // The locally selected offer and the server's accepted flag are both checked, so the
        // choice is known on both sides.
        assertEquals("Pizza Roma", PinataManager.getInstance().getSelectedOffer().getRestaurant().getTitle());
        assertTrue(serverPinata().hasAccepted());

        // A day later the offer's time is up: the restaurant screen gives way to the expired one.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        // The expired screen is a different activity from mList, carrying the expired fragment.
        assertTrue(mHost.await(() -> mHost.current() != mList && ((AppCompatActivity) mHost.current())
                .getSupportFragmentManager().findFragmentByTag("fragment_pinata_expired") != null));
        assertTrue(AppHost.texts(mHost.current()).containsAll(Arrays.asList("Special offer", "This offer has expired.")));
        // After expiry the manager no longer holds a pinata.
        assertFalse(PinataManager.getInstance().hasPinata());
    }

    @Test
    public void backAsksBeforeLeavingTheOffer() throws Exception {
        openPinata().getView().findViewById(R.id.accept_button).performClick();
        mHost.await(() -> mFragments.findFragmentByTag("fragment_pinata") != null);
        // Back by mistake: the app asks, and staying keeps the offer.
        mList.onBackPressed();
        // Idling lets the back press commit the abandon dialog before it is looked up by tag.
        AppHost.idle();
        DialogFragment abandon = (DialogFragment) mFragments.findFragmentByTag("pinata_abandon_dialog");
        assertTrue(AppHost.texts(abandon.getDialog().getWindow().getDecorView()).containsAll(Arrays.asList("Leave the offer?", "Leave", "Stay")));
        // Here accept_button is the one that keeps the offer, as the manager still holding a
        // pinata shows.
        abandon.getView().findViewById(R.id.accept_button).performClick();
        AppHost.idle();
        assertTrue(PinataManager.getInstance().hasPinata());
        // Leaving rejects it at the server, which then offers it no more.
        mList.onBackPressed();
        AppHost.idle();
        ((DialogFragment) mFragments.findFragmentByTag("pinata_abandon_dialog")).getView().findViewById(R.id.reject_button).performClick();
        // await polls the server until it reports no offers, since the rejection is sent
        // asynchronously.
        assertTrue(mHost.await(() -> !serverPinata().hasOffers()));
        assertFalse(PinataManager.getInstance().hasPinata());
    }
}
