package gr.bribenor.com.clickdelivery.ui.job;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Job 13: the orders of a logged-in user, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class UserOrdersJobTest {

    @Test
    public void historyShowsTheOrder() throws Exception {
        Account.withOrder();
        AppHost host = Account.start();
        Activity home = host.current();
        Account.click(home.findViewById(R.id.drawer_list), "My orders");
        host.await(() -> AppHost.texts(home).contains("You can rate an order for 30 days."));
        System.out.println("ORDERS " + AppHost.texts(home));
        Account.click(home.findViewById(R.id.content_frame), "Pizza Roma");
        host.await(() -> AppHost.texts(home).contains("Skoufa, Kolonaki, Athens"));
        System.out.println("ORDER " + AppHost.texts(home));
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_favorite);
        Account.click(home.findViewById(R.id.drawer_list), "Favourites");
        host.await(() -> AppHost.texts(home).contains("Pizza Roma"));
        System.out.println("FAVS " + AppHost.texts(home));

        Account.click(home.findViewById(R.id.drawer_list), "My orders");
        host.await(() -> AppHost.texts(home).contains("Rate order"));
        Account.click(home.findViewById(R.id.content_frame), "Rate order");
        System.out.println("RATE " + AppHost.texts(home));
        ((RatingBar) home.findViewById(R.id.rating_bar_quality)).setRating(5);
        ((RatingBar) home.findViewById(R.id.rating_bar_service)).setRating(4);
        ((RatingBar) home.findViewById(R.id.rating_bar_delivery_time)).setRating(3);
        ((EditText) home.findViewById(R.id.comment)).setText("Hot and fresh");
        Shadows.shadowOf(home).clickMenuItem(R.id.menu_submit);
        host.await(() -> home.findViewById(R.id.rating_bar_quality) == null);
        System.out.println("RATED " + AppHost.texts(home));
        Account.click(home.findViewById(R.id.drawer_list), "My ratings");
        host.await(() -> AppHost.texts(home).contains("Hot and fresh"));
        System.out.println("RATINGS " + AppHost.texts(home));
    }

    @Test
    public void reorderFillsTheCart() throws Exception {
        Account.withOrder();
        AppHost host = Account.start();
        Activity home = host.current();
        Account.click(home.findViewById(R.id.drawer_list), "My orders");
        host.await(() -> AppHost.texts(home).contains("1 x Margherita"));
        Account.click(home.findViewById(R.id.content_frame), "Pizza Roma");
        host.await(() -> home.findViewById(R.id.add_to_cart) != null && home.findViewById(R.id.add_to_cart).isShown());
        home.findViewById(R.id.add_to_cart).performClick();
        host.await(() -> host.current() != home && AppHost.texts(host.current()).contains("Margherita"));
        System.out.println("REORDER " + host.current() + AppHost.texts(host.current()) + ((androidx.appcompat.app.AppCompatActivity) home).getSupportFragmentManager().getFragments() + org.robolectric.shadows.ShadowLog.getLogs().size());
    }
}
