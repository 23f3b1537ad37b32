package gr.bribenor.com.clickdelivery.job;

import static gr.bribenor.com.clickdelivery.job.Screens.dialog;
import static gr.bribenor.com.clickdelivery.job.Screens.row;
import static gr.bribenor.com.clickdelivery.job.Screens.tap;
import static gr.bribenor.com.clickdelivery.job.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.clickdelivery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import gr.bribenor.com.clickdelivery.AppHost;
import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.ui.activity.MenuItemActivity;
import gr.bribenor.com.clickdelivery.ui.activity.RestaurantActivity;

/** Job 6: a menu item's tiers, options, quantity and server price, then into the cart. */
@RunWith(RobolectricTestRunner.class)
public class MenuItemJobTest {

    @Test
    public void largeMargheritaWithExtrasTwiceGoesIntoTheCartAtTheServersPrice() throws Exception {
        AppHost host = new AppHost();
        RestaurantActivity restaurant = Screens.openPizzaRoma(host);
        tap(row(restaurant.findViewById(R.id.menu_list), "Margherita", "Tomato, mozzarella"));
        assertTrue(host.await(() -> host.current() instanceof MenuItemActivity && AppHost.texts(host.current()).contains("Size")));
        Activity item = host.current();

        tap(row(item.findViewById(R.id.option_list), "Large"));
        tap(((ViewGroup) item.findViewById(R.id.optional_tiers_wrapper)).getChildAt(0));
        String options = "menu_item_option_tier_options_dialog";
        assertTrue(host.await(() -> dialog(item, options) != null));
        tap(row(dialog(item, options).findViewById(R.id.list), "Ham"));
        tap(row(dialog(item, options).findViewById(R.id.list), "Olives"));
        tap(dialog(item, options).findViewById(R.id.accept_button));
        // Size large 8 + 3; the first extra is free, olives 0.50: the server's cart/product/price.
        assertTrue(host.await(() -> AppHost.texts(item).contains("1 × 11,50 €")));
        tap(item.findViewById(R.id.quantity_increment));
        assertTrue(host.await(() -> AppHost.texts(item).contains("23,00 €")));
        tap(item.findViewById(R.id.add_fab));

        assertTrue(host.await(() -> host.current() == restaurant && !CartManager.getInstance().getProducts().isEmpty()));
        CartProduct product = CartManager.getInstance().getProducts().get(0);
        assertEquals(Arrays.asList("ham", "olives", "size-l"), product.getMaterials());
        assertEquals(2, product.getQuantity());
        assertTrue(host.await(() -> AppHost.texts(restaurant).contains("23,00 €")));
        assertTrue(AppHost.texts(restaurant).toString(), AppHost.texts(restaurant).contains("23,00 €"));
    }
}
