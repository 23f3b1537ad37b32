/*
 * Checks the order-completed screen reached by sending a filled cart: its status text, the dialogs
 * shown after an order (an exit poll on the first, a rate-us prompt on the fifth) and
 * cancellation. Dialogs are found by fragment tag through Shopper.fragment. AppHost.await covers
 * their appearing and vanishing, which happen asynchronously. Server state is verified with
 * ApiClient's blocking calls, using the order id taken from the activity's launch intent.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.App;
import gr.bribenor.com.clickdelivery.AppHost;
import gr.bribenor.com.clickdelivery.Storage;
import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.manager.CartManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "h1600dp")
public class OrderCompletedActivityTest {

    @After
    public void leave() {
        Shopper.leave();
    }

    @Test
    public void firstOrderShowsStatusAsksTheExitPollAndIsCancelled() throws Exception {
        Shopper shopper = new Shopper().start();
        AppHost host = shopper.mHost;
        shopper.fillCart();
        shopper.send(shopper.openCart());
        OrderCompletedActivity done = (OrderCompletedActivity) host.current();
        // The id comes from the launch intent, so the server's copy of this order can be checked
        // after the cancellation.
        long orderId = done.getIntent().getLongExtra("extra_order_id", -1);
        // Waits for the poll dialog to be added before checking the screen text or touching the
        // dialog.
        host.await(() -> Shopper.fragment(done, "exit_poll_dialog") != null);
        assertTrue(shopper.screen(), shopper.screen().contains("Pizza Roma accepted your order | Delivery in about 30 minutes"));

        // The exit poll of a first order: its question, then an answer closes it.
        DialogFragment poll = (DialogFragment) Shopper.fragment(done, "exit_poll_dialog");
        assertEquals("Why did you order today?", ((TextView) poll.getView().findViewById(R.id.title)).getText().toString());
        AppHost.click(poll.getView(), "Good price");
        // Answering dismisses the poll asynchronously, and the tag lookup returns null once the
        // fragment is removed.
        host.await(() -> Shopper.fragment(done, "exit_poll_dialog") == null);
        assertNull(Shopper.fragment(done, "exit_poll_dialog"));

        // Cancelled within the provisioning's window: the restaurant's answer gives way to the cancellation.
        assertTrue(shopper.screen(), shopper.screen().contains("You can cancel your order within 2 min."));
        // Cancelling takes two taps: the cancel button, then its accept button.
        done.findViewById(R.id.cancel_order__button).performClick();
        done.findViewById(R.id.cancel_order__accept_button).performClick();
        host.await(() -> shopper.screen().contains("Your order from Pizza Roma has been cancelled."));
        // Confirms on the server, not only on screen, that this order's status is cancelled.
        assertTrue(ApiClient.getInstance().getOrderService().getOrderStatus(orderId).toBlocking().single()
                .getOrderStatus().isCancelled());

        // Back to the restaurants of the order's address.
        AppHost.click(done.getWindow().getDecorView(), "Back to restaurants");
        host.await(() -> host.current() instanceof RestaurantActivity && shopper.screen().contains("Pizza Roma"));
        assertTrue(shopper.screen(), host.current() instanceof RestaurantActivity && shopper.screen().contains("Pizza Roma"));
    }

    @Test
    public void fifthOrderAsksToRateUsAndACancelledOrderCantBeCancelledAgain() throws Exception {
        Shopper shopper = new Shopper().start();
        AppHost host = shopper.mHost;
        shopper.fillCart();
        // An earlier order with the same products, restaurant 1, the shopper's address and cash
        // payment. Submitting it four times directly through the API makes the order sent from the
        // cart the fifth.
        Cart earlier = Cart.newBuilder().restaurantId(1).products(CartManager.getInstance().getProducts())
                .deliveryType(Cart.DeliveryType.DELIVERY).addressId(shopper.mAddress.getId())
                .paymentMethod(Cart.PaymentMethod.CASH).build();
        for (int i = 0; i < 4; i++) {
            ApiClient.getInstance().getOrderService().submitOrder(earlier).toBlocking().single();
        }
        shopper.send(shopper.openCart());
        OrderCompletedActivity done = (OrderCompletedActivity) host.current();

        // Four Android orders before this one: the fifth asks to rate the app; "never" is kept.
        host.await(() -> Shopper.fragment(done, "rate_us_dialog") != null);
        ((DialogFragment) Shopper.fragment(done, "rate_us_dialog")).getView().findViewById(R.id.never_button).performClick();
        // Lets the "never" choice be stored before the preference is read.
        AppHost.idle();
        // The flag is read with true as its default, so reading false shows that the "never"
        // answer was saved.
        assertFalse(Storage.getInstance().loadBooleanData("pref_key_rate_us_allow_dialog", true));

        // Cancelled meanwhile by other means: the screen's cancellation is refused and says so.
        ApiClient.getInstance().getOrderService().cancelOrder(done.getIntent().getLongExtra("extra_order_id", -1))
                .toBlocking().single();
        done.findViewById(R.id.cancel_order__button).performClick();
        done.findViewById(R.id.cancel_order__accept_button).performClick();
        // The refusal arrives asynchronously as the cancel presenter's error dialog, found by its
        // tag.
        host.await(() -> Shopper.fragment(done, "CancelOrderPresenter.error_dialog_tag") != null);
        DialogFragment error = (DialogFragment) Shopper.fragment(done, "CancelOrderPresenter.error_dialog_tag");
        assertEquals("The order could not be cancelled.", ((TextView) error.getView().findViewById(R.id.message)).getText().toString());
        // The refused cancellation leaves the confirmation prompt on screen.
        assertTrue(shopper.screen(), shopper.screen().contains("Cancel your order from Pizza Roma?"));
    }
}
