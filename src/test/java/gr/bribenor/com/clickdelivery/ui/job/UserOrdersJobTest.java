/*
 * Three tests start from withOrder's account and the drawer's My orders list. The first opens the
 * order's detail, marks it favourite, checks the favourites screen, then rates it through rate(),
 * first with a low score and no comment, which the form refuses, then validly, and finds the
 * rating under My ratings. The second rates the order through the API while the form is open, so
 * the app's save fails with a dialog; the third reorders from the detail and checks the cart.
 * rate() fills the form's three bars and comment and submits through the menu.
 */
package gr.bribenor.com.clickdelivery.ui.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.clickdelivery.R;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonParser;

import gr.bribenor.com.clickdelivery.AppHost;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.ui.activity.CartActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A logged-in user's orders, from the app's start: history, detail, favourite, rating, reorder. */
@RunWith(RobolectricTestRunner.class)
public class UserOrdersJobTest {

    @Test
    public void orderHistoryDetailFavouriteAndRating() throws Exception {
        Account.withOrder();
        AppHost host = Account.start();
        Activity home = host.current();
        AppHost.click(home.findViewById(R.id.drawer_list), "My orders");
        // The list row shows the restaurant, the item count and name, and a rating link, since the
        // order is still unrated.
        assertTrue(host.await(() -> AppHost.texts(home).containsAll(Arrays.asList("Orders", "Pizza Roma", "1 x Margherita", "Rate order"))));

        AppHost.click(home.findViewById(R.id.content_frame), "Pizza Roma");
        // Texts are matched exactly, including the comma decimals and the euro sign.
        assertTrue(host.await(() -> AppHost.texts(home).containsAll(Arrays.asList(
                "Skoufa, Kolonaki, Athens", "Margherita", "Medium", "8,00 €", "9,00 €", "Cash"))));
        shadowOf(home).clickMenuItem(R.id.menu_favorite);
        AppHost.click(home.findViewById(R.id.drawer_list), "Favourites");
        // The favourite orders tab lists the order only once the server holds it as a favourite.
        assertTrue(host.await(() -> AppHost.texts(home).containsAll(Arrays.asList("You have no favourite restaurants.", "1 x Margherita"))));

        AppHost.click(home.findViewById(R.id.drawer_list), "My orders");
        host.await(() -> AppHost.texts(home).contains("Rate order"));
        AppHost.click(home.findViewById(R.id.content_frame), "Rate order");
        // A low score needs a comment: the form says so and sends nothing.
        rate(home, 1, 2, 2, "");
        // String.valueOf turns a missing error into "null", so the comparison fails rather than
        // throwing.
        TextInputLayout comment = home.findViewById(R.id.comment_layout);
        assertEquals("Please write a comment.", String.valueOf(comment.getError()));
        rate(home, 5, 4, 3, "Hot and fresh");
        // The wait ends when the quality bar has left the view tree, once the saved form is gone.
        host.await(() -> home.findViewById(R.id.rating_bar_quality) == null);
        AppHost.click(home.findViewById(R.id.drawer_list), "My ratings");
        // Quality 5, service 4 and time 3 show as Quality 5, Service 4 and Speed 3, and "4,0" is
        // their average (5 + 4 + 3) / 3.
        assertTrue(host.await(() -> AppHost.texts(home).containsAll(Arrays.asList(
                "Pizza Roma", "4,0", "Quality 5", "Speed 3", "Service 4", "Hot and fresh"))));
    }

    @Test
    public void ratingAnOrderRatedMeanwhileSaysSo() throws Exception {
        Account account = Account.withOrder();
        AppHost host = Account.start();
        Activity home = host.current();
        AppHost.click(home.findViewById(R.id.drawer_list), "My orders");
        host.await(() -> AppHost.texts(home).contains("Rate order"));
        AppHost.click(home.findViewById(R.id.content_frame), "Rate order");
        // Rated from another device while this screen is open.
        account.call("user/orders/" + account.mOrderId + "/rating",
                new JsonParser().parse("{\"quality\":4,\"service\":4,\"delivery_time\":4}").getAsJsonObject());
        // All fives with no comment pass the form's own check, so the failure dialog can only come
        // from the server refusing.
        rate(home, 5, 5, 5, "");
        FragmentManager fragments = ((AppCompatActivity) home).getSupportFragmentManager();
        assertTrue(host.await(() -> fragments.findFragmentByTag("save_rating_failed_dialog") != null));
        DialogFragment alert = (DialogFragment) fragments.findFragmentByTag("save_rating_failed_dialog");
        assertTrue(AppHost.texts(alert.getDialog().getWindow().getDecorView()).contains("This order has already been rated."));
    }

    /**
     * Arguments come in the order quality, service, delivery time, then the comment.
     */
    private static void rate(Activity home, int quality, int service, int time, String comment) {
        ((RatingBar) home.findViewById(R.id.rating_bar_quality)).setRating(quality);
        ((RatingBar) home.findViewById(R.id.rating_bar_service)).setRating(service);
        ((RatingBar) home.findViewById(R.id.rating_bar_delivery_time)).setRating(time);
        ((EditText) home.findViewById(R.id.comment)).setText(comment);
        // Submits through the menu item, and idling lets the form's check or its save request run
        // before the caller asserts.
        shadowOf(home).clickMenuItem(R.id.menu_submit);
        AppHost.idle();
    }

    @Test
    public void reorderFillsTheCart() throws Exception {
        Account.withOrder();
        AppHost host = Account.start();
        Activity home = host.current();
        AppHost.click(home.findViewById(R.id.drawer_list), "My orders");
        host.await(() -> AppHost.texts(home).contains("1 x Margherita"));
        AppHost.click(home.findViewById(R.id.content_frame), "Pizza Roma");
        // Waits until the add-to-cart button both exists and is shown, not just inflated.
        host.await(() -> home.findViewById(R.id.add_to_cart) != null && home.findViewById(R.id.add_to_cart).isShown());
        home.findViewById(R.id.add_to_cart).performClick();
        assertTrue(host.await(() -> host.current() instanceof CartActivity));
        // The total is awaited before the texts are read, so the list reflects the loaded cart.
        host.await(() -> AppHost.texts(host.current()).contains("Total 9,00 €"));
        List<String> cart = AppHost.texts(host.current());
        assertTrue(cart.toString(), cart.containsAll(Arrays.asList("Pizza Roma", "Skoufa 10, Kolonaki", "1x", "Margherita", "Medium", "Total 9,00 €")));
        // Exactly one product shows that reordering put the order's single line in the cart once.
        assertEquals(1, CartManager.getInstance().getProducts().size());
    }
}
