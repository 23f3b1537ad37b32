/*
 * Goes through a menu item's screen inside the running app under Robolectric. It covers a size and
 * optional extras, the quantity, the price the server returns, and the item landing in the cart,
 * then a required tier and a quick add from the menu search. AppHost drives the activities, and
 * await polls a condition until it holds. Screens opens the example restaurant and finds rows,
 * dialogs and the top fragment. The cart is the CartManager singleton, which is read once the item
 * screen has closed, and the host is closed after every test.
 */
package gr.bribenor.com.clickdelivery.job;

import static gr.bribenor.com.clickdelivery.AppHost.texts;
import static gr.bribenor.com.clickdelivery.job.Screens.dialog;
import static gr.bribenor.com.clickdelivery.job.Screens.row;
import static gr.bribenor.com.clickdelivery.job.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import com.clickdelivery.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import gr.bribenor.com.clickdelivery.AppHost;
import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.ui.activity.MenuItemActivity;
import gr.bribenor.com.clickdelivery.ui.activity.RestaurantActivity;
import gr.bribenor.com.clickdelivery.ui.fragment.QuickAddMenuItemFragment;

/** A menu item's tiers, options, quantity and server price, then into the cart. */
@RunWith(RobolectricTestRunner.class)
public class MenuItemJobTest {

    /**
     * Each test instance gets its own host, which is closed after each test.
     */
    private final AppHost host = new AppHost();

    @After
    public void close() {
        host.close();
    }

    @Test
    public void largeMargheritaWithExtrasTwiceGoesIntoTheCartAtTheServersPrice() throws Exception {
        RestaurantActivity restaurant = Screens.openPizzaRoma(host);
        // The row is matched by its title and description together, so the tap hits the menu row
        // and not another view with the same name.
        tap(row(restaurant.findViewById(R.id.menu_list), "Margherita", "Tomato, mozzarella"));
        // The item screen is awaited both by its type and by its Size tier, which means its tiers
        // have loaded.
        assertTrue(host.await(() -> host.current() instanceof MenuItemActivity && AppHost.texts(host.current()).contains("Size")));
        Activity item = host.current();

        tap(row(item.findViewById(R.id.option_list), "Large"));
        // The first optional tier opens its choices in a dialog, which is then found by its tag.
        tap(((ViewGroup) item.findViewById(R.id.optional_tiers_wrapper)).getChildAt(0));
        String options = "menu_item_option_tier_options_dialog";
        assertTrue(host.await(() -> dialog(item, options) != null));
        // Each row tap toggles that option in the dialog.
        tap(row(dialog(item, options).findViewById(R.id.list), "Ham"));
        tap(row(dialog(item, options).findViewById(R.id.list), "Olives"));
        // The tier takes two at most: a third is refused (the cart would fail validation).
        tap(row(dialog(item, options).findViewById(R.id.list), "Extra cheese"));
        // Accepting closes the dialog with ham and olives chosen.
        tap(dialog(item, options).findViewById(R.id.accept_button));
        // Size large 8 + 3; the first extra is free, olives 0.50: the server's cart/product/price.
        assertTrue(host.await(() -> AppHost.texts(item).contains("1 × 11,50 €")));
        tap(item.findViewById(R.id.quantity_increment));
        // Quantity 2 doubles the line: 2 × 11,50 = 23,00 €, in the local format with a decimal
        // comma.
        assertTrue(host.await(() -> AppHost.texts(item).contains("23,00 €")));
        tap(item.findViewById(R.id.add_fab));

        // Adding returns to the restaurant screen, and the test waits for both that return and a
        // non-empty cart.
        assertTrue(host.await(() -> host.current() == restaurant && !CartManager.getInstance().getProducts().isEmpty()));
        CartProduct product = CartManager.getInstance().getProducts().get(0);
        // The materials hold the chosen option keys with the size key among them, in this order.
        assertEquals(Arrays.asList("ham", "olives", "size-l"), product.getMaterials());
        assertEquals(2, product.getQuantity());
        // The restaurant screen then shows the cart's total of 23,00 €.
        assertTrue(host.await(() -> AppHost.texts(restaurant).contains("23,00 €")));
        assertTrue(AppHost.texts(restaurant).toString(), AppHost.texts(restaurant).contains("23,00 €"));
    }

    @Test
    public void calzoneWantsItsFillingAndColaIsAddedQuickly() throws Exception {
        RestaurantActivity restaurant = Screens.openPizzaRoma(host);
        // The search button opens the menu search on the restaurant screen, and the typed text
        // filters the results by name.
        tap(restaurant.findViewById(R.id.search_button));
        ((EditText) restaurant.findViewById(R.id.search)).setText("calzone");
        assertTrue(host.await(() -> texts(restaurant.findViewById(R.id.search_menu_results)).contains("Calzone")));
        tap(row(restaurant.findViewById(R.id.search_menu_results), "Calzone"));
        // The calzone's screen is awaited by type and by its Filling tier, a tier that needs a
        // choice.
        assertTrue(host.await(() -> host.current() instanceof MenuItemActivity && AppHost.texts(host.current()).contains("Filling")));
        Activity calzone = host.current();

        // Added with no filling chosen: the app asks for it and adds nothing.
        tap(calzone.findViewById(R.id.add_fab));
        String missing = "menu_item_required_tier_option_missing_dialog";
        assertTrue(host.await(() -> dialog(calzone, missing) != null));
        assertTrue(texts(dialog(calzone, missing)).contains("Please choose Filling."));
        assertTrue(CartManager.getInstance().isEmpty());
        // Back closes the calzone screen, and idle lets its teardown finish before the search is
        // used again.
        calzone.onBackPressed();
        AppHost.idle();

        // The search is still open on the restaurant screen.
        ((EditText) restaurant.findViewById(R.id.search)).setText("cola");
        assertTrue(host.await(() -> texts(restaurant.findViewById(R.id.search_menu_results)).contains("Cola")));
        tap(row(restaurant.findViewById(R.id.search_menu_results), "Cola"));
        // The test waits for a new item screen, not the finished calzone one, that shows the
        // quick-add fragment on top.
        assertTrue(host.await(() -> host.current() instanceof MenuItemActivity && host.current() != calzone
                && Screens.top(host.current()) instanceof QuickAddMenuItemFragment));
        Activity cola = host.current();
        tap(cola.findViewById(R.id.quantity_increment));
        // The quantity is 2 after one increment, so each cola costs 1,50 and the line is 3,00 €.
        assertTrue(host.await(() -> AppHost.texts(cola).contains("3,00 €")));
        tap(cola.findViewById(R.id.add_fab));
        assertTrue(host.await(() -> !CartManager.getInstance().getProducts().isEmpty()));
        // Added once: the calzone's finished screen is gone and hears nothing.
        assertEquals(1, CartManager.getInstance().getProducts().size());
        // The only product is the cola, so the calzone was never added.
        assertEquals("cola", CartManager.getInstance().getProducts().get(0).getProductId());
        assertEquals(2, CartManager.getInstance().getProducts().get(0).getQuantity());
    }
}
