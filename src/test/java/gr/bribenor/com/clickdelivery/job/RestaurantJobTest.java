/*
 * Exercises a restaurant's screen. It covers the menu with its offer and popular item, the menu
 * search, the allergens dialog, the info and ratings tabs, the favourite toggle for a logged-in
 * user, and a branch that does not deliver to the chosen address. Screens opens the restaurant and
 * finds the top fragment, AppHost launches activities and awaits conditions, and CartManager holds
 * the viewed restaurant and the cart. UserManager is shared by all tests, so a test that logs a
 * user in clears the user again in its finally block.
 */
package gr.bribenor.com.clickdelivery.job;

import static gr.bribenor.com.clickdelivery.AppHost.texts;
import static gr.bribenor.com.clickdelivery.job.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.clickdelivery.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import gr.bribenor.com.clickdelivery.AppHost;
import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.ui.activity.MenuItemActivity;
import gr.bribenor.com.clickdelivery.ui.activity.RestaurantActivity;
import gr.bribenor.com.clickdelivery.ui.activity.SplashActivity;
import gr.bribenor.com.clickdelivery.ui.fragment.RestaurantFragment;
import gr.bribenor.com.clickdelivery.ui.fragment.RestaurantInfoFragment;

/** A restaurant's menu, menu search, details, ratings and favourite. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantJobTest {

    private final AppHost host = new AppHost();

    @After
    public void close() {
        host.close();
    }

    @Test
    public void pizzaRomasMenuSearchDetailsAndRatings() throws Exception {
        // The texts are read once from the whole activity, so the info panel, the tabs and the
        // visible rows are all in one list.
        RestaurantActivity activity = Screens.openPizzaRoma(host);
        List<String> menu = AppHost.texts(activity);
        // The info panel, a tab per category, the offer, the popular item, then the categories. (The
        // rating depends on the orders that other tests rated on the shared server.)
        assertTrue(menu.toString(), menu.containsAll(List.of("Pizza Roma", "Pizzas", "Drinks",
                "Pizza and drink", "9,00 €", "Margherita", "Tomato, mozzarella", "8,00 €")));
        assertFalse(menu.toString(), menu.contains("Restaurant closed"));
        // Opening the restaurant makes it the cart manager's viewing restaurant, and it is
        // serving.
        assertEquals("Pizza Roma", CartManager.getInstance().getViewingRestaurant().getTitle());
        assertTrue(CartManager.getInstance().getViewingRestaurant().isServing());

        tap(activity.findViewById(R.id.search_button));
        ((EditText) activity.findViewById(R.id.search)).setText("CALZ");
        assertTrue(host.await(() -> texts(activity.findViewById(R.id.search_menu_results)).contains("Calzone")));
        assertFalse(texts(activity.findViewById(R.id.search_menu_results)).contains("Margherita"));
        tap(activity.findViewById(R.id.search_button));

        RecyclerView menuList = activity.findViewById(R.id.menu_list);
        // The list is scrolled to its last position and laid out before the allergens button is
        // tapped, because that button is reached only at the end of the menu.
        menuList.scrollToPosition(menuList.getAdapter().getItemCount() - 1);
        AppHost.idle();
        tap(activity.findViewById(R.id.allergens_info));
        // The dialog is a child fragment of the top fragment and is looked up by its tag.
        assertTrue(host.await(() -> Screens.top(activity).getChildFragmentManager().findFragmentByTag("allergens_dialog") != null));
        View dialog = ((DialogFragment) Screens.top(activity).getChildFragmentManager().findFragmentByTag("allergens_dialog")).getView();
        assertTrue(texts(dialog).toString(), texts(dialog).contains("For allergen information call 555 010 0199."));
        ((DialogFragment) Screens.top(activity).getChildFragmentManager().findFragmentByTag("allergens_dialog")).dismiss();

        // Tapping the toolbar opens the info fragment, which shows the restaurant's address and
        // opening hours.
        tap(activity.findViewById(R.id.toolbar));
        assertTrue(host.await(() -> Screens.top(activity) instanceof RestaurantInfoFragment
                && AppHost.texts(activity).contains("Skoufa 20, Kolonaki")));
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("12:00 - 23:00"));
        // The Ratings tab is found among the tab layout's views by its text.
        tap(AppHost.find(activity.findViewById(R.id.tab_layout), "Ratings").get(0));
        assertTrue(host.await(() -> AppHost.texts(activity).contains("Great crust")));
        assertTrue(AppHost.texts(activity).toString(), AppHost.texts(activity).contains("Only ratings with comments"));

        // Back from the info fragment returns to the menu fragment inside the same activity.
        activity.onBackPressed();
        assertTrue(host.await(() -> Screens.top(activity) instanceof RestaurantFragment));
    }

    @Test
    public void aLoggedInUserKeepsPizzaRomaAmongTheFavourites() throws Exception {
        // The shared example server is started before the log-in call. The user is then set
        // directly in UserManager rather than through the log-in screen.
        AppHost.server();
        // toBlocking().first() waits for the first log-in reply.
        UserManager.getInstance().setUser(ApiClient.getInstance().getUserService()
                .googleLogin("eleni@example.com").toBlocking().first().getUser());
        // The finally block clears the user, so later tests start as guests even when an assertion
        // here fails.
        try {
            RestaurantActivity activity = Screens.openPizzaRoma(host);
            assertEquals("Add to favourites", shadowOf(activity).getOptionsMenu().findItem(R.id.menu_favorite).getTitle().toString());
            shadowOf(activity).clickMenuItem(R.id.menu_favorite);
            assertTrue(host.await(() -> "Remove from favourites".equals(
                    shadowOf(activity).getOptionsMenu().findItem(R.id.menu_favorite).getTitle().toString())));
            // The server keeps it: the user's favourite restaurants, asked for anew.
            assertTrue(host.await(() -> ApiClient.getInstance().getUserService().getFavoriteRestaurants()
                    .toBlocking().first().getRestaurants().size() == 1));
        } finally {
            UserManager.getInstance().setUser(null);
        }
    }

    @Test
    public void aBranchThatDoesNotDeliverToTheAddressTakesNoOrders() throws Exception {
        // The cart is emptied first, so nothing left by an earlier test affects what this
        // restaurant allows.
        CartManager.getInstance().empty();
        // A web link to restaurant id 2, started at the splash screen with a fixed address as an
        // extra, opens that restaurant directly.
        host.launch(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.food-order.example/restaurants/view?id=2"))
                .putExtra(SplashActivity.EXTRA_ADDRESS, Screens.ADDRESS));
        assertTrue(host.await(() -> host.current() instanceof RestaurantActivity && AppHost.texts(host.current()).contains("Margherita")));
        RestaurantActivity activity = (RestaurantActivity) host.current();
        // The address lies outside this branch's delivery, and the screen says so.
        assertTrue(AppHost.texts(activity).contains("The selected address is not valid for this restaurant."));
        tap(Screens.row(activity.findViewById(R.id.menu_list), "Margherita"));
        assertTrue(host.await(() -> host.current() instanceof MenuItemActivity && AppHost.texts(host.current()).contains("8,50 €")));
        // The item can still be opened at its price of 8,50 €, but its add button is hidden, so
        // nothing can be ordered.
        assertFalse(host.current().findViewById(R.id.add_fab).isShown());
    }
}
