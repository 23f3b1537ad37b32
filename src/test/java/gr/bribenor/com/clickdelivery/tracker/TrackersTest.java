/*
 * Runs the app under Robolectric through AppHost, which starts it from the launcher, launches
 * screens and waits for conditions, then checks what the tracker libraries recorded by reading
 * their private fields through reflection. Tag Manager pushes come from the data layer's push
 * list, Adjust events and referrers from static lists on the Adjust class, and custom events from
 * the Appboy instance. Those lists outlive each test, so a test that counts records takes a count
 * first and compares against it.
 */
package gr.bribenor.com.clickdelivery.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.appboy.Appboy;
import com.clickdelivery.R;
import com.google.android.gms.tagmanager.TagManager;

import gr.bribenor.com.clickdelivery.AppHost;
import gr.bribenor.com.clickdelivery.Storage;
import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.GsonHelper;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.api.model.MenuItem;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.ui.activity.CartActivity;
import gr.bribenor.com.clickdelivery.ui.activity.HomeActivity;
import gr.bribenor.com.clickdelivery.ui.activity.OrderCompletedActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The trackers that App sets up receive the events of the start, a login and an order. */
@RunWith(RobolectricTestRunner.class)
public class TrackersTest {

    @Test
    public void startLoginAndOrderReachTheTrackers() throws Exception {
        // A customer who confirmed a mobile number and logged in before: the start logs in again.
        AppHost.confirmMobile(AppHost.storedLogin("tracked@example.gr", "secret1", "Tom", null), "6900000001");

        // Clearing the in-memory user makes the logged-in state checked below come from the
        // start's own login with the stored credentials.
        UserManager.getInstance().setUser(null);
        AppHost host = new AppHost();
        host.startFromLauncher();
        assertTrue(host.await(() -> host.current() instanceof HomeActivity));
        assertTrue(UserManager.getInstance().isLoggedIn());
        // Only pushes whose key is "event" are collected, so this holds event names, not data
        // values.
        List<String> pushed = pushedNames();
        assertTrue(pushed.toString(), pushed.contains("app.opened") && pushed.contains("screen.loaded")
                && pushed.contains("login.succeeded"));
        // The same token that the failed-login test expects not to grow must be among Adjust's
        // events.
        assertTrue(adjustTokens().toString(), adjustTokens().contains("8qyf43"));
        // Appboy's current user must carry the logged-in user's id as a string.
        assertEquals(String.valueOf(UserManager.getInstance().getUser().getId()), field(appboy().getCurrentUser(), "mUserId"));

        // Six colas from Pizza Roma to Skoufa 10, cash, sent from the cart.
        Restaurant roma = ApiClient.getInstance().getRestaurantService().getRestaurant(1L, null, null)
                .toBlocking().single().getRestaurant();
        // The restaurant screen hands the cart its restaurant with the discounts it loaded; here the
        // restaurant comes straight from the service.
        roma.setDiscounts(Collections.emptyList());
        MenuItem cola = GsonHelper.build().fromJson("{\"code\":\"cola\",\"name\":\"Cola\",\"price\":1.5}", MenuItem.class);
        CartManager cart = CartManager.getInstance();
        cart.empty();
        cart.setSelectedRestaurant(roma);
        cart.setSelectedAddress(GsonHelper.build().fromJson("{\"street\":\"Skoufa\",\"street_number\":\"10\",\"zip\":\"10673\","
                + "\"latitude\":37.98,\"longitude\":23.74,\"floor\":\"2\",\"doorbell_name\":\"Tom\"}", Address.class));
        // Six colas at 1.5 make 9.0 of products; the order event checked below reports a revenue
        // of 10.0.
        cart.addProduct(CartProduct.newBuilder(cola).quantity(6).price(1.5).build());
        host.launch(CartActivity.class, new Intent());
        // Orders of earlier tests in this JVM are recorded too: wait for this one's.
        long ordersBefore = adjustTokens().stream().filter("t9e4o1"::equals).count();
        // Clicking send starts the order, and its event arrives later, hence the await on a
        // growing token count.
        host.current().findViewById(R.id.send_button).performClick();
        assertTrue(host.await(() -> adjustTokensQuietly().stream().filter("t9e4o1"::equals).count() > ordersBefore));
        // The newest event with the order token, so an order from an earlier test is not read.
        Object order = lastAdjustEvent("t9e4o1");
        Map<String, String> params = (Map<String, String>) field(order, "mCallbackParameters");
        assertEquals("1", params.get("vendor_id"));
        assertEquals("Cash", params.get("payment_method"));
        assertEquals("true", params.get("new_customer"));
        assertEquals(10.0, (Double) field(order, "mRevenue"), 0.001);
        assertTrue(pushedNames().toString(), pushedNames().contains("transaction"));
        assertTrue(appboyEvents().toString(), appboyEvents().contains("app_order"));
    }

    @Test
    public void wrongStoredPasswordIsTrackedAsFailedLogin() throws Exception {
        // A stored email and password that the login rejects; the start must still reach the home
        // screen.
        Storage.getInstance().saveData("pref_key_user_email", "nobody@example.gr");
        Storage.getInstance().saveData("pref_key_user_password", "wrong1");
        UserManager.getInstance().setUser(null);
        // Counts are taken before the start, since earlier tests leave their records in the same
        // lists.
        int logins = Collections.frequency(adjustTokens(), "8qyf43");
        int failures = Collections.frequency(pushedNames(), "login.failed");
        AppHost host = new AppHost();
        host.startFromLauncher();
        assertTrue(host.await(() -> host.current() instanceof HomeActivity));
        assertTrue(pushedNames().toString(), Collections.frequency(pushedNames(), "login.failed") > failures);
        // A failed login adds no login token.
        assertEquals(logins, Collections.frequency(adjustTokens(), "8qyf43"));
    }

    @Test
    public void installReferrerBroadcastReachesAdjustAndTagManager() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Setting the package sends the broadcast only to this app's receivers.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=play&utm_campaign=spring"));
        // Runs pending main-looper work so the receivers handle the broadcast before the checks.
        AppHost.idle();
        assertTrue(((List<?>) field(Adjust.class, "sReferrers")).contains("utm_source=play&utm_campaign=spring"));
        List<Object[]> pushes = (List<Object[]>) field(TagManager.getInstance(app).getDataLayer(), "mPushes");
        // The referrer must be the latest push, under the key "referrer" rather than as an event.
        Object[] last = pushes.get(pushes.size() - 1);
        assertEquals("referrer", last[0]);
        assertEquals("utm_source=play&utm_campaign=spring", last[1]);
    }

    @Test
    public void firstAndroidOrderAfterOneFromAnotherDeviceIsAnInAppAcquisition() throws Exception {
        // A customer whose one earlier order came from another device, not from the app.
        String session = AppHost.storedLogin("elsewhere@example.gr", "secret1", "Ada", null);
        AppHost.confirmMobile(session, "6900000002");
        // Creates an address through the API with this session and keeps the id from data.id for
        // the order.
        long addressId = AppHost.post("user/clients/address", RequestBody.create(MediaType.get("application/json"),
                "{\"street\":\"Skoufa\",\"street_number\":\"10\",\"region\":{\"area_slug\":\"kolonaki\"}}"), session)
                .getAsJsonObject("data").get("id").getAsLong();
        // Submitted straight to the API, outside the app's cart screen.
        AppHost.post("order/submit", RequestBody.create(MediaType.get("application/json"), "{\"restaurant_id\":1,\"payment_method\":\"cash\","
                + "\"address_id\":" + addressId + ",\"products\":[{\"product_id\":\"margherita\",\"materials\":[\"size-m\"],\"quantity\":2}]}"), session);

        // Clearing the user makes the start log in again with the stored credentials.
        UserManager.getInstance().setUser(null);
        AppHost host = new AppHost();
        host.startFromLauncher();
        // Both conditions are awaited together, so the cart opens only once the customer is logged
        // in.
        assertTrue(host.await(() -> host.current() instanceof HomeActivity && UserManager.getInstance().isLoggedIn()));
        // Six colas from the app's cart; the restaurant accepts after 2 s, the status is asked every 5 s.
        Restaurant roma = ApiClient.getInstance().getRestaurantService().getRestaurant(1L, null, null)
                .toBlocking().single().getRestaurant();
        roma.setDiscounts(Collections.emptyList());
        CartManager cart = CartManager.getInstance();
        cart.empty();
        cart.setSelectedRestaurant(roma);
        cart.setSelectedAddress(GsonHelper.build().fromJson("{\"street\":\"Skoufa\",\"street_number\":\"10\",\"zip\":\"10673\","
                + "\"latitude\":37.98,\"longitude\":23.74,\"floor\":\"2\",\"doorbell_name\":\"Ada\"}", Address.class));
        cart.addProduct(CartProduct.newBuilder(GsonHelper.build().fromJson("{\"code\":\"cola\",\"name\":\"Cola\",\"price\":1.5}",
                MenuItem.class)).quantity(6).price(1.5).build());
        host.launch(CartActivity.class, new Intent());
        // Counts taken now, so that only this order's Appboy events are examined.
        int before = appboyEvents().size();
        long ordersBefore = adjustTokens().stream().filter("t9e4o1"::equals).count();
        host.current().findViewById(R.id.send_button).performClick();
        assertTrue(host.await(() -> adjustTokensQuietly().stream().filter("t9e4o1"::equals).count() > ordersBefore));
        // Real time passes here, beyond the 2 s acceptance delay, before the status is asked.
        Thread.sleep(2500);
        // Advances the paused main looper's clock by 5 s, running the scheduled status request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(host.await(() -> host.current() instanceof OrderCompletedActivity));
        // Only events logged after the count taken before sending.
        List<String> logged = appboyEvents().subList(before, appboyEvents().size());
        // Closing before the assertion keeps a failing check from leaving the host open.
        host.close();
        assertTrue(logged.toString(), logged.contains("app_inapp_acquisition") && !logged.contains("app_real_acquisition"));
    }

    private static Appboy appboy() {
        return Appboy.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * DataLayer.pushEvent pushes the update's entries before the ("event", name) pair, so
     * filtering on "event" skips those entries.
     */
    private static List<String> pushedNames() throws Exception {
        List<String> names = new ArrayList<>();
        for (Object[] push : (List<Object[]>) field(TagManager.getInstance(RuntimeEnvironment.getApplication()).getDataLayer(), "mPushes")) {
            if ("event".equals(push[0])) {
                names.add(String.valueOf(push[1]));
            }
        }
        return names;
    }

    private static List<String> adjustTokens() throws Exception {
        List<String> tokens = new ArrayList<>();
        // sEvents is static on the Adjust class, so it holds the events of every test in this JVM.
        for (Object event : (List<?>) field(Adjust.class, "sEvents")) {
            tokens.add((String) field(event, "mEventToken"));
        }
        return tokens;
    }

    private static Object lastAdjustEvent(String token) throws Exception {
        List<?> events = (List<?>) field(Adjust.class, "sEvents");
        // adjustTokens reads the same list in the same order, so the indices line up; an absent
        // token gives -1 and get throws.
        return events.get(adjustTokens().lastIndexOf(token));
    }

    private static List<String> adjustTokensQuietly() {
        try {
            return adjustTokens();
        } catch (Exception e) {
            // Wraps the checked exception so the call can sit inside an await condition.
            throw new AssertionError(e);
        }
    }

    private static List<String> appboyEvents() throws Exception {
        List<String> names = new ArrayList<>();
        for (Object event : (List<?>) field(appboy(), "mCustomEvents")) {
            names.add((String) field(event, "name"));
        }
        return names;
    }

    /** The stand-ins keep what they receive in private fields. */
    private static Object field(Object owner, String name) throws Exception {
        // A Class argument means a static field, read with a null receiver; the field must be
        // declared on that exact class, as getDeclaredField skips superclasses.
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }
}
