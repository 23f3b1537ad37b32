/*
 * Walks the favourites flow in one test. With no favourites, the drawer's Favourites screen shows
 * an empty message; then home, the restaurant list and its pinata dialog lead to the restaurant's
 * screen, where the heart menu item adds it. Back at home it is listed and its heart removes it.
 * fragments() reads the current screen's fragment manager, and favourites() asks the server for
 * the list at each step.
 */
package gr.bribenor.com.clickdelivery.ui.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.AppHost;
import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.ui.activity.RestaurantActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Favourite restaurants, listed from the drawer, added and removed on the restaurant's screen. */
@RunWith(RobolectricTestRunner.class)
public class FavouriteRestaurantsJobTest {

    @Test
    public void addListAndRemoveAFavourite() throws Exception {
        // Only the stored log-in and address are needed, so the returned account is not kept.
        Account.withAddress();
        AppHost host = Account.start();
        Activity home = host.current();
        AppHost.click(home.findViewById(R.id.drawer_list), "Favourites");
        // The tab titles and the empty message together show that the favourites screen has
        // replaced home's content.
        assertTrue(host.await(() -> AppHost.texts(home).containsAll(Arrays.asList("Restaurants", "Orders", "You have no favourite restaurants."))));

        // The restaurant list, past the pinata offer, then the restaurant's screen and its heart.
        AppHost.click(home.findViewById(R.id.drawer_list), "Home");
        Account.openRestaurants(host, home);
        // The pinata dialog opens over the list for a user with an address, and it is closed
        // before the list is used.
        host.await(() -> host.current() instanceof RestaurantActivity && fragments(host).findFragmentByTag("pinata_dialog_tag") != null);
        Activity list = host.current();
        ((DialogFragment) fragments(host).findFragmentByTag("pinata_dialog_tag")).getView().findViewById(R.id.close_button).performClick();
        host.await(() -> AppHost.texts(list).contains("1 restaurant"));
        AppHost.click(list.findViewById(R.id.content_frame), "Pizza Roma", 1);
        // The restaurant's screen counts as loaded once its fragment exists and its menu text
        // shows.
        host.await(() -> fragments(host).findFragmentByTag("fragment_restaurant") != null && AppHost.texts(host.current()).contains("Margherita"));
        shadowOf(host.current()).clickMenuItem(R.id.menu_favorite);
        // Checked on the server rather than on the screen; await retries until the list holds
        // exactly one title.
        assertTrue(host.await(() -> favourites().equals("[Pizza Roma]")));

        // Back home, the favourites list it; from there its screen's heart removes it.
        while (host.current() != home) {
            // Screens above home are finished one by one until home is current, and the
            // always-true await that follows lets their finishing run.
            host.current().finish();
        }
        host.await(() -> true);
        AppHost.click(home.findViewById(R.id.drawer_list), "Favourites");
        // The list row shows the restaurant's title, its cuisine and its delivery time.
        assertTrue(host.await(() -> AppHost.texts(home).containsAll(Arrays.asList("Pizza Roma", "Pizza", "30'"))));
        AppHost.click(home.findViewById(R.id.content_frame), "Pizza Roma");
        assertTrue(host.await(() -> host.current() != home && fragments(host).findFragmentByTag("fragment_restaurant") != null
                && AppHost.texts(host.current()).contains("Margherita")));
        shadowOf(host.current()).clickMenuItem(R.id.menu_favorite);
        assertTrue(host.await(() -> favourites().equals("[]")));
    }

    private static FragmentManager fragments(AppHost host) {
        return ((AppCompatActivity) host.current()).getSupportFragmentManager();
    }

    /** The favourite restaurants that the server holds, asked again as the app asks. */
    private static String favourites() {
        // A separator is added only once the builder holds more than "[", so two titles give "[A,
        // B]" and none gives "[]".
        StringBuilder titles = new StringBuilder("[");
        ApiClient.getInstance().getUserService().getFavoriteRestaurants().toBlocking().first().getRestaurants()
                .forEach(r -> titles.append(titles.length() > 1 ? ", " : "").append(r.getTitle()));
        return titles.append("]").toString();
    }
}
