/*
 * Fills an offer's tiers one after another and checks that the offer lands in the cart. For each
 * tier the test opens the tier, picks an item in it and adds that item with its defaults. After
 * the last tier the set is priced, the screen returns to the restaurant, and the offer's products
 * are read from the CartManager singleton. The host is closed after each test.
 */
package gr.bribenor.com.clickdelivery.job;

import static gr.bribenor.com.clickdelivery.AppHost.texts;
import static gr.bribenor.com.clickdelivery.job.Screens.row;
import static gr.bribenor.com.clickdelivery.job.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.clickdelivery.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import gr.bribenor.com.clickdelivery.AppHost;
import gr.bribenor.com.clickdelivery.api.model.CartOffer;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.ui.activity.OfferActivity;
import gr.bribenor.com.clickdelivery.ui.activity.RestaurantActivity;

/** An offer's tiers chosen one by one, then the offer into the cart at its price. */
@RunWith(RobolectricTestRunner.class)
public class OfferJobTest {

    private final AppHost host = new AppHost();

    @After
    public void close() {
        host.close();
    }

    @Test
    public void pizzaAndDrinkOfferGoesIntoTheCart() throws Exception {
        RestaurantActivity restaurant = Screens.openPizzaRoma(host);
        tap(row(restaurant.findViewById(R.id.menu_list), "Pizza and drink"));
        assertTrue(host.await(() -> host.current() instanceof OfferActivity && AppHost.texts(host.current()).contains("Drink")));
        Activity offer = host.current();
        // One choice per tier, in tier order: index 0 fills the first tier and index 1 the second.
        String[] choices = {"Margherita", "Cola"};
        for (int tier = 0; tier < choices.length; tier++) {
            // The offer screen's views are made anew each time it comes back.
            View tierView = ((ViewGroup) offer.findViewById(R.id.tiers_wrapper)).getChildAt(tier);
            tap(tierView);
            // The item is picked from the tier's own option list, which the tap on the tier
            // revealed.
            tap(row(tierView.findViewById(R.id.option_list), choices[tier]));
            // The item opens free inside the offer: its default size stands, it is added as it is.
            assertTrue(host.await(() -> offer.findViewById(R.id.add_fab) != null && offer.findViewById(R.id.add_fab).isShown()));
            tap(offer.findViewById(R.id.add_fab));
            // This check runs only after the first tier: the pick shows in the tier list, with no
            // price yet and an empty cart.
            if (tier == 0) {
                // One tier of two chosen: no price yet and nothing in the cart.
                assertTrue(host.await(() -> texts(offer.findViewById(R.id.tiers_wrapper)).contains("Margherita")));
                assertTrue(texts(offer.findViewById(R.id.price_container)).isEmpty());
                assertTrue(CartManager.getInstance().isEmpty());
            }
        }
        // Both chosen: the server prices the set (cart/product/price) and the offer goes in.
        assertTrue(host.await(() -> host.current() == restaurant && CartManager.getInstance().hasOffers()));
        assertEquals(1, CartManager.getInstance().getOffers().size());
        CartOffer added = CartManager.getInstance().getOffers().get(0);
        // The set costs 9.00, the same price the menu row shows for this offer.
        assertEquals(9.0, added.getPrice(), 0.001);
        assertEquals("margherita", added.getProducts().get(0).getProductId());
        // The pizza carries the id of the offer line it fills.
        assertEquals(Long.valueOf(501), added.getProducts().get(0).getOfferLine());
        // The pizza keeps its default size key as its only material.
        assertEquals(Arrays.asList("size-m"), added.getProducts().get(0).getMaterials());
        assertEquals("cola", added.getProducts().get(1).getProductId());
        // Adding the offer also made its restaurant the cart's selected one.
        assertEquals("Pizza Roma", CartManager.getInstance().getSelectedRestaurant().getTitle());
    }
}
