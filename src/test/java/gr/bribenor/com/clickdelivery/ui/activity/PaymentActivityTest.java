/*
 * Exercises PaymentActivity as opened from the cart. The card test adds a card on its web ticket
 * page, sees the coupon rechecked after the payment method changes, has its order refused and
 * deletes the saved card. The second test starts adding a PayPal account, which ends in an error
 * dialog. Each test sets mShopper and mHost first, because openCardForm, form and dialogMessage
 * read them. Pages are submitted by Shopper.submitPaymentPage with name/value pairs, and child
 * screens return their result to the cart through Shopper.returnResult.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.App;
import gr.bribenor.com.clickdelivery.AppHost;
import gr.bribenor.com.clickdelivery.api.ApiClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class, qualifiers = "h1600dp")
public class PaymentActivityTest {

    @After
    public void leave() {
        Shopper.leave();
    }

    /**
     * Assigned at the start of each test, before any helper runs; the helpers read these fields
     * instead of taking parameters.
     */
    private Shopper mShopper;
    private AppHost mHost;

    /** Taps "Pay with card" in the cart and waits for the card form of PaymentActivity to load its ticket page. */
    private WebView openCardForm(CartActivity cart) throws Exception {
        AppHost.click(cart.getWindow().getDecorView(), "Pay with card");
        // The form is ready only when the current screen is PaymentActivity, the card fragment's
        // WebView exists and it has loaded a URL, so the page can be submitted.
        mHost.await(() -> mHost.current() instanceof PaymentActivity && form() != null
                && org.robolectric.Shadows.shadowOf(form()).getLastLoadedUrl() != null);
        return form();
    }

    private WebView form() {
        // The card fragment's tag is read from a string resource of the current activity.
        Fragment add = Shopper.fragment(mHost.current(), mHost.current().getString(R.string.tag_fragment_add_credit_card));
        // Returns null while the fragment is missing or its view is not yet created, which lets
        // the await in openCardForm keep polling.
        return add == null || add.getView() == null ? null : add.getView().findViewById(R.id.webView);
    }

    private String dialogMessage(Object activity, String tag) {
        // The dialog must already exist: callers wait for it first, otherwise the lookup gives
        // null and getView throws.
        DialogFragment dialog = (DialogFragment) Shopper.fragment(activity, tag);
        return ((TextView) dialog.getView().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void cardAddedOnItsTicketPagePaysNothingAndIsDeleted() throws Exception {
        mShopper = new Shopper().start();
        mHost = mShopper.mHost;
        mShopper.fillCart();
        CartActivity cart = mShopper.openCart();
        // A coupon for cash payments only, applied while paying cash.
        cart.findViewById(R.id.has_coupon).performClick();
        AppHost.idle();
        DialogFragment coupon = (DialogFragment) Shopper.fragment(cart, "order_submit_coupon_dialog");
        ((EditText) coupon.getView().findViewById(R.id.coupon)).setText("ROMA20");
        coupon.getView().findViewById(R.id.accept_button).performClick();
        // Waits until the coupon shows in the cart, which happens while cash is still the payment
        // method.
        mHost.await(() -> mShopper.screen().contains("ROMA20"));

        // A mistyped card number: the page fails, the app says so and the empty list closes.
        WebView page = openCardForm(cart);
        assertTrue(org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl().contains("/pages/piraeus/"));
        // A four-digit card number makes the page fail, and PaymentActivity shows its error dialog
        // as soon as the page is submitted.
        Shopper.submitPaymentPage(page, "card_number", "1234", "expiration_date", "12/30", "action", "ok");
        PaymentActivity payment = (PaymentActivity) mHost.current();
        assertEquals("Adding the card failed.", dialogMessage(payment, "on_error_event_dialog"));
        ((DialogFragment) Shopper.fragment(payment, "on_error_event_dialog")).getView()
                .findViewById(R.id.accept_button).performClick();
        // Accepting the error closes the still-empty card list, and its result then goes back to
        // the cart.
        mHost.await(payment::isFinishing);
        Shopper.returnResult(cart, payment);

        page = openCardForm(cart);
        payment = (PaymentActivity) mHost.current();
        // A full card number succeeds, and PaymentActivity finishes during the submission, so the
        // next line checks without waiting.
        Shopper.submitPaymentPage(page, "card_number", "4111 1111 1111 1111", "expiration_date", "12/30", "action", "ok");
        assertTrue(payment.isFinishing());
        Shopper.returnResult(cart, payment);
        // The cart now shows the saved card masked down to its last four digits.
        assertTrue(mShopper.screen(), mShopper.screen().contains("**** **** **** 1111"));
        // Paying by card, the cash-only coupon is refused and dropped.
        mHost.await(() -> Shopper.fragment(cart, "invalid_coupon_dialog") != null);
        assertEquals("This coupon is not valid for the selected payment method.", dialogMessage(cart, "invalid_coupon_dialog"));
        assertFalse(mShopper.screen(), mShopper.screen().contains("ROMA20"));

        // Billing is a stand-in that never pays: the order is refused and the cart says why.
        cart.findViewById(R.id.send_button).performClick();
        // Sending fails asynchronously, and the cart reports the failure in an error dialog.
        mHost.await(() -> Shopper.fragment(cart, "order_submit_error_dialog") != null);
        assertEquals("The payment was not made", dialogMessage(cart, "order_submit_error_dialog"));

        // The saved card is deleted from the list after a long press and a confirmation.
        AppHost.click(cart.getWindow().getDecorView(), "Pay with card");
        // Waits for the list to show the saved card, which loads after the activity opens.
        mHost.await(() -> mHost.current() instanceof PaymentActivity
                && !AppHost.find(mHost.current().getWindow().getDecorView(), "**** **** **** 1111").isEmpty());
        payment = (PaymentActivity) mHost.current();
        View row = AppHost.find(payment.getWindow().getDecorView(), "**** **** **** 1111").get(0);
        // Climbs from the matching text to its first long-clickable ancestor, the row that takes
        // the delete gesture.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        AppHost.idle();
        ((DialogFragment) Shopper.fragment(payment, "confirm_card_delete_dialog")).getView()
                .findViewById(R.id.accept_button).performClick();
        // The deletion reaches the server asynchronously, so the test polls the card list until it
        // is empty.
        mHost.await(() -> ApiClient.getInstance().getPaymentService().getCreditCards().toBlocking().single()
                .getCreditCards().isEmpty());
        assertTrue(ApiClient.getInstance().getPaymentService().getCreditCards().toBlocking().single().getCreditCards().isEmpty());
    }

    @Test
    public void payPalAccountGoesThroughBraintreeWhichCantPay() throws Exception {
        mShopper = new Shopper().start();
        mHost = mShopper.mHost;
        mShopper.fillCart();
        CartActivity cart = mShopper.openCart();
        AppHost.click(cart.getWindow().getDecorView(), "Pay with PayPal");
        // Choosing PayPal opens PaymentActivity with its confirmation dialog, so the test waits
        // for that dialog on the current screen.
        mHost.await(() -> Shopper.fragment(mHost.current(), "confirm_add_paypal_dialog") != null);
        PaymentActivity payment = (PaymentActivity) mHost.current();

        // Saving an account: the server's client token starts Braintree, whose configuration the
        // billing stand-in never gives, so the list reports the payment service unreachable.
        ((DialogFragment) Shopper.fragment(payment, "confirm_add_paypal_dialog")).getView()
                .findViewById(R.id.accept_button).performClick();
        // The failure surfaces asynchronously as an error dialog in PaymentActivity.
        mHost.await(() -> Shopper.fragment(payment, "error_dialog") != null);
        assertEquals("The payment service could not be reached.", dialogMessage(payment, "error_dialog"));
    }
}
