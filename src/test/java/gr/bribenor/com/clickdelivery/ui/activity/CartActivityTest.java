/*
 * Drives the cart screen end to end under Robolectric through the Shopper helper: each test starts
 * a shopper, fills the cart, opens CartActivity and reads the rendered text through
 * shopper.screen() to check totals and rows. Child screens, the reminder list and the item editor,
 * are driven directly. Their results are handed back with Shopper.returnResult once they are
 * finishing, so the cart recomputes. Amounts are compared as rendered strings with comma decimals,
 * and the test waits with AppHost.await for any change that arrives asynchronously.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputLayout;

import gr.bribenor.com.clickdelivery.App;
import gr.bribenor.com.clickdelivery.AppHost;
import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.UserOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "h1600dp")
public class CartActivityTest {

    @After
    public void leave() {
        // JUnit runs this after every test, even a failing one, so the Shopper teardown is never
        // skipped between tests.
        Shopper.leave();
    }

    /** The cart row of the product, with its edit and delete actions. */
    private static View row(CartActivity cart, String product) {
        // Takes the first view whose text matches the product, and get(0) throws if the product is
        // not on screen. The loop then climbs parents until a view contains a delete action, which
        // is the row. It has no other stop, so a match outside any row fails once the parent is no
        // longer a View.
        View row = AppHost.find(cart.getWindow().getDecorView(), product).get(0);
        while (row.findViewById(R.id.delete) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void cashOrderWithCouponAndDiscountReachesOrderCompletedAndHistory() throws Exception {
        Shopper shopper = new Shopper().start();
        AppHost host = shopper.mHost;
        shopper.fillCart();
        CartActivity cart = shopper.openCart();
        // Starting figures: 16,00 € of medium Margheritas plus 1,00 € delivery give the 17,00 €
        // total.
        assertTrue(shopper.screen(), shopper.screen().contains("Margherita | Medium | 16,00 €"));
        assertTrue(shopper.screen(), shopper.screen().contains("Total 17,00 €"));
        assertTrue(shopper.screen(), shopper.screen().contains("Delivery cost | 1,00 €"));

        // An unknown coupon keeps the dialog open with the server's message; a known one applies.
        cart.findViewById(R.id.has_coupon).performClick();
        // Lets the click's pending work run, so the coupon dialog fragment exists before it is
        // looked up by its tag.
        AppHost.idle();
        DialogFragment coupon = (DialogFragment) Shopper.fragment(cart, "order_submit_coupon_dialog");
        ((EditText) coupon.getView().findViewById(R.id.coupon)).setText("NOPE");
        coupon.getView().findViewById(R.id.accept_button).performClick();
        TextInputLayout layout = coupon.getView().findViewById(R.id.coupon_layout);
        // The coupon check answers asynchronously, so the test waits for the error before reading
        // it.
        host.await(() -> layout.getError() != null);
        assertEquals("Unknown coupon", String.valueOf(layout.getError()));
        ((EditText) coupon.getView().findViewById(R.id.coupon)).setText("WELCOME5");
        coupon.getView().findViewById(R.id.accept_button).performClick();
        // 17,00 − 5,00 = 12,00 € once WELCOME5 is accepted; waiting on the total also shows that
        // the dialog's result reached the cart.
        host.await(() -> shopper.screen().contains("Total 12,00 €"));
        assertTrue(shopper.screen(), shopper.screen().contains("WELCOME5"));

        // The restaurant's 10% discount from 15 euros: 16 - 5 - 1.60 + 1 delivery.
        AppHost.click(cart.getWindow().getDecorView(), "10% off");
        host.await(() -> shopper.screen().contains("Total 10,40 €"));
        assertTrue(shopper.screen(), shopper.screen().contains("Total 10,40 €"));

        // send submits the order and leaves the cart, so afterwards the screen text is the
        // completed order's.
        shopper.send(cart);
        assertTrue(shopper.screen(), shopper.screen().contains("Pizza Roma accepted your order"));
        // Reads the first entry of a page of 10 orders from offset 0 to check that the server
        // stored the discounted price, not only the screen.
        UserOrder order = ApiClient.getInstance().getUserService().getOrders(10, 0).toBlocking().single().getOrders().get(0);
        assertEquals("Pizza Roma", order.getRestaurant().getName());
        assertEquals(10.40, order.getPrice(), 0.001);
    }

    @Test
    public void reminderAddsADrinkAndAnItemIsEditedThenRemoved() throws Exception {
        Shopper shopper = new Shopper().start();
        AppHost host = shopper.mHost;
        shopper.fillCart();
        CartActivity cart = shopper.openCart();
        AppHost.click(cart.getWindow().getDecorView(), "Thirsty?");
        // Waits for both the reminder screen and its loaded list, because the Cola row arrives
        // after the activity starts.
        host.await(() -> host.current() instanceof ReminderItemListActivity && shopper.screen().contains("Cola"));
        ReminderItemListActivity reminder = (ReminderItemListActivity) host.current();
        AppHost.click(reminder.getWindow().getDecorView(), "Cola");
        host.await(() -> host.current() instanceof MenuItemActivity);
        MenuItemActivity item = (MenuItemActivity) host.current();
        item.findViewById(R.id.add_fab).performClick();
        host.await(item::isFinishing);
        // Results travel back one level at a time, item to reminder and then reminder to cart,
        // each only after the child is finishing.
        Shopper.returnResult(reminder, item);
        host.await(reminder::isFinishing);
        Shopper.returnResult(cart, reminder);
        // 17,00 + 1,50 for the Cola = 18,50 €, and the reminder link is gone once a drink is in
        // the cart.
        host.await(() -> shopper.screen().contains("Total 18,50 €"));
        assertTrue(shopper.screen(), shopper.screen().contains("1x | Cola | 1,50 €"));
        assertFalse(shopper.screen(), shopper.screen().contains("Thirsty?"));

        row(cart, "Margherita").findViewById(R.id.edit).performClick();
        host.await(() -> host.current() instanceof MenuItemActivity);
        // Edited to large pizzas: 3 euros more each.
        MenuItemActivity edit = (MenuItemActivity) host.current();
        // Large costs 3,00 € more per pizza: 16,00 becomes 22,00 for the two, and the total
        // becomes 18,50 + 6,00 = 24,50 €.
        AppHost.click(edit.getWindow().getDecorView(), "Large");
        edit.findViewById(R.id.add_fab).performClick();
        host.await(edit::isFinishing);
        Shopper.returnResult(cart, edit);
        host.await(() -> shopper.screen().contains("Total 24,50 €"));
        assertTrue(shopper.screen(), shopper.screen().contains("2x | Margherita | Large | 22,00 €"));

        // The pizzas removed after a confirmation: the drink alone is below the minimum order.
        row(cart, "Margherita").findViewById(R.id.delete).performClick();
        // Lets the delete click's pending work run before the confirmation dialog is looked up by
        // tag.
        AppHost.idle();
        ((DialogFragment) Shopper.fragment(cart, "confirm_product_delete_dialog")).getView()
                .findViewById(R.id.accept_button).performClick();
        // Only the 1,50 € Cola and the 1,00 € delivery remain, which gives 2,50 €.
        host.await(() -> shopper.screen().contains("Total 2,50 €"));
        assertTrue(shopper.screen(), shopper.screen().contains("Add 6,50 € more to reach the minimum order."));
        assertFalse(shopper.screen(), shopper.screen().contains("Margherita"));
        // While the minimum is not met, the send button is hidden, not merely disabled.
        assertEquals(View.GONE, cart.findViewById(R.id.send_button).getVisibility());
    }
}
