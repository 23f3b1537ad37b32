/*
 * Robolectric tests of the cart singleton together with the app's Storage. They check that adding
 * a product and an offer flags the order for validation, adds up the unvalidated price and
 * persists both lists under their preference keys. Removals must then lower the price and rewrite
 * or drop the stored data. Both tests share one cart, so the setup clears its items, coupon and
 * validation flag before each one.
 */
package gr.bribenor.com.clickdelivery.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gr.bribenor.com.clickdelivery.App;
import gr.bribenor.com.clickdelivery.Storage;
import gr.bribenor.com.clickdelivery.api.GsonHelper;
import gr.bribenor.com.clickdelivery.api.model.CartOffer;
import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.api.model.MenuItem;
import gr.bribenor.com.clickdelivery.api.model.Offer;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public class CartManagerTest {

    private final Gson mGson = GsonHelper.build();
    private CartManager mCart;
    private MenuItem mPie;

    @Before
    public void emptyCart() {
        // The same instance serves every test in the JVM, so all three resets are needed. Without
        // them, an earlier test's items, coupon or flag would leak into these totals.
        mCart = CartManager.getInstance();
        mCart.empty();
        mCart.resetCoupon();
        mCart.setNeedsOrderValidate(false);
        // The menu item is parsed with GsonHelper's Gson, so it gets the same field mapping as
        // data from the API.
        mPie = mGson.fromJson("{\"code\":\"m1\",\"name\":\"Pie\",\"price\":2.5}", MenuItem.class);
    }

    @Test
    public void offersAndProductsAddUpByQuantityAndAreStored() {
        mCart.addProduct(CartProduct.newBuilder(mPie).quantity(2).price(2.5).build());
        Offer offer = mGson.fromJson("{\"id\":3,\"title\":\"Menu\",\"price\":5.0}", Offer.class);
        mCart.addOffer(new CartOffer(offer, 5.0,
                Collections.singletonList(CartProduct.newBuilder(mPie).quantity(1).build())));

        assertTrue(mCart.needsOrderValidate());
        // The price is two pies at 2.5 each, which gives 5.0, plus the offer's 5.0, for 10.0 in
        // all.
        assertEquals(10.0, mCart.unvalidatedPrice().toBlocking().single(), 0);
        // The count of 2 comes from one product added directly and one offer that holds a single
        // product.
        assertEquals(2, (int) mCart.allProducts().count().toBlocking().single());

        List<CartProduct> stored = Storage.getInstance().loadObjectData(
                "pref_key_selected_cart_products", new TypeToken<List<CartProduct>>() {});
        assertEquals(2, stored.get(0).getQuantity());
        List<CartOffer> storedOffers = Storage.getInstance().loadObjectData(
                "pref_key_selected_cart_offers", new TypeToken<List<CartOffer>>() {});
        assertEquals("Menu", storedOffers.get(0).getOffer().getTitle());

        // Removing the only offer leaves 5.0 from the two pies. The stored offers are removed
        // outright rather than saved as an empty list, so the string read returns null.
        mCart.removeLastOffer();
        assertEquals(5.0, mCart.unvalidatedPrice().toBlocking().single(), 0);
        assertNull(Storage.getInstance().loadStringData("pref_key_selected_cart_offers", null));

        mCart.removeLastProduct();
        assertTrue(mCart.isEmpty());
        assertEquals(0.0, mCart.unvalidatedPrice().toBlocking().single(), 0);
    }

    @Test
    public void couponIsStoredOnlyWithACode() {
        mCart.setCoupon("SPRING", 1.5);
        assertTrue(mCart.hasCoupon());
        assertEquals(1.5f, Storage.getInstance().loadFloatData("pref_key_selected_coupon_value", 0), 0);

        // A coupon set without a code clears the coupon flag. The stored value then reads as the
        // default 0.
        mCart.setCoupon("", 3.0);
        assertFalse(mCart.hasCoupon());
        assertEquals(0f, Storage.getInstance().loadFloatData("pref_key_selected_coupon_value", 0), 0);
    }
}
