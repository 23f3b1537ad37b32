/*
 * Drives one user through the whole ordering path of the app under Robolectric. start() clears the
 * cart, coupon, pinata and user singletons, creates and confirms an account through the app's own
 * API client, saves an address and launches the app to home. fillCart() fills CartManager
 * directly, and openCart() and send() then move through the cart, the order status dialog and the
 * completed screen. The static sLast holds the running test's AppHost so that leave() can close it
 * before the next test. Calls must come in the order start, fillCart, openCart, send, because each
 * relies on what the previous one left in the singletons and in mHost.
 */
package gr.bribenor.com.clickdelivery.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.clickdelivery.R;
import com.google.gson.Gson;

import gr.bribenor.com.clickdelivery.AppHost;
import gr.bribenor.com.clickdelivery.api.ApiClient;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.api.model.MenuCategory;
import gr.bribenor.com.clickdelivery.api.model.User;
import gr.bribenor.com.clickdelivery.api.model.request.RegisterRequest;
import gr.bribenor.com.clickdelivery.api.model.response.RestaurantResponse;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.PinataManager;
import gr.bribenor.com.clickdelivery.manager.UserManager;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A user of the ordering jobs (8-10): signed up and confirmed through the app's UserService, with
 * a saved address, logged in as the app keeps it, then the app started from the launcher and a
 * cart filled as the menu item screen fills it.
 */
final class Shopper {

    /** The running test's app, left when it ends (the EventBus singleton outlives tests). */
    private static AppHost sLast;

    /**
     * One AppHost per shopper; start() records it in sLast, and every screen lookup and wait in
     * this class goes through it.
     */
    final AppHost mHost = new AppHost();
    /**
     * Filled by start() from the server's answer to saveAddress, so it carries the id the server
     * gave; fillCart() selects it, so calling fillCart before start selects null.
     */
    Address mAddress;

    /** Leaves the app of the test that ends, so that its screens hear no later test's events. */
    static void leave() {
        // Null when no test has started or leave() already ran, and clearing it makes a second
        // call do nothing.
        if (sLast != null) {
            sLast.close();
            sLast = null;
        }
    }

    /** Registers and confirms a new user, saves an address in Kolonaki and starts the app up to home. */
    Shopper start() throws Exception {
        // Called before any API use; later in this method the same call gives the server whose SMS
        // outbox is read.
        AppHost.server();
        sLast = mHost;
        // The managers are singletons that live across tests in one process, so cart, coupon,
        // pinata and user are cleared before a new user is made.
        CartManager.getInstance().reset();
        CartManager.getInstance().resetCoupon();
        PinataManager.getInstance().reset();
        UserManager.getInstance().setUser(null);
        // nanoTime makes each e-mail different, so registering never collides with an account from
        // an earlier test.
        String email = "shopper" + System.nanoTime() + "@example.com";
        User user = ApiClient.getInstance().getUserService().register(new RegisterRequest.Builder().email(email)
                .emailRepeat(email).password("secret1").passwordRepeat("secret1").firstName("Maria").lastName("K")
                .build()).toBlocking().single().getUser();
        // Set right after registering, ahead of the phone, confirm and authenticate calls, which
        // name no user themselves.
        UserManager.getInstance().setUser(user);
        ApiClient.getInstance().getUserService().updateUser("6900000000").toBlocking().single();
        ApiClient.getInstance().getUserService().confirmUser().toBlocking().single();
        // The confirmation SMS is taken as the newest outbox entry and its code as the last four
        // characters, so a message ending in "1234" sends "1234"; an empty outbox would fail on
        // get(-1).
        List<String> outbox = AppHost.server().outbox();
        String sms = outbox.get(outbox.size() - 1);
        ApiClient.getInstance().getUserService().authenticateUser(sms.substring(sms.length() - 4)).toBlocking().single();
        Address address = Address.newBuilder().street("Skoufa").streetNumber("10").latitude(37.98).longitude(23.74)
                .floor("2").doorbellName("K").build();
        // The address is saved through the API before the app starts, so the server already holds
        // it when home loads.
        mAddress = ApiClient.getInstance().getAddressService().saveAddress(address).toBlocking().single().getAddress();

        mHost.startFromLauncher();
        // start() returns only once the launcher flow has reached HomeActivity.
        mHost.await(() -> mHost.current() instanceof HomeActivity);
        return this;
    }

    /**
     * The saved address chosen as the home screen chooses it, Pizza Roma (restaurant 1) loaded as
     * RestaurantFragment loads it, two medium Margheritas put in the cart as MenuItemActivity does.
     */
    void fillCart() {
        CartManager.getInstance().setSelectedAddress(mAddress);
        RestaurantResponse response = ApiClient.getInstance().getRestaurantService()
                .getRestaurant(1L, null, null).toBlocking().single();
        // The restaurant object is completed from the same response's menu and discounts before
        // the cart is given it.
        response.getRestaurant().updateReminderItemsFromMenu(response.getMenu());
        response.getRestaurant().setDiscounts(response.getDiscounts());
        CartManager cart = CartManager.getInstance();
        // The same restaurant object is set as both the viewing and the selected restaurant.
        cart.setViewingRestaurant(response.getRestaurant());
        cart.setSelectedRestaurant(response.getRestaurant());
        // Takes the first item of the first category, so the test depends on the server's menu
        // order.
        MenuCategory.Item margherita = response.getMenu().getCategories().get(0).getItems().get(0);
        // Price 8.0 times quantity 2 gives the total 16.0 that openCart() waits to see on the
        // screen.
        cart.addProduct(CartProduct.newBuilder(margherita).materials(Collections.singletonList("size-m"))
                .materialNames(Collections.singletonMap("size-m", "Medium"))
                .quantity(2).price(8.0).total(16.0).build());
    }

    /** Opens the cart from the current screen as the cart panel does, and waits for its first validation. */
    CartActivity openCart() throws Exception {
        // Started from whatever screen is current, so openCart works from home or from any later
        // screen.
        mHost.current().startActivity(new Intent(mHost.current(), CartActivity.class));
        // Any text containing "16", the total set by fillCart(), ends the wait, which shows that
        // the cart has loaded its contents.
        mHost.await(() -> mHost.current() instanceof CartActivity
                && AppHost.texts(mHost.current()).stream().anyMatch(t -> t.contains("16")));
        return (CartActivity) mHost.current();
    }

    /**
     * Sends the cart and waits for the order's status: the stand-in restaurant accepts after 2 s
     * of real time, the status dialog asks every 5 s of the main looper's time.
     */
    void send(CartActivity cart) throws Exception {
        cart.findViewById(R.id.send_button).performClick();
        // The status dialog's fragment appearing shows that the order was sent.
        mHost.await(() -> fragment(cart, "order_status_dialog") != null);
        // The sleep covers the 2 s of real time with a margin, and then moving the main looper on
        // by 5 s lets one status poll run and see the acceptance.
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        mHost.await(() -> mHost.current() instanceof OrderCompletedActivity);
    }

    /**
     * Hands a finished screen's result back to the screen below it that started it, as the system
     * does.
     */
    static void returnResult(Activity parent, Activity child) {
        // The child's starting intent, result code and result data go to the parent as its result,
        // and idling runs whatever the parent posts in answer.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppHost.idle();
    }

    /**
     * The payment provider's page behind the ticket that a web view shows: its form is sent with
     * the given fields and the event that the page's script hands to the app's "Android" bridge
     * is passed on (the test's web view runs no script).
     */
    static void submitPaymentPage(WebView webView, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Fields are name and value pairs in order, so ("name", "A", "code", "1") adds two fields,
        // and an odd count fails on fields[i + 1].
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        // The form is posted to the URL that the web view last loaded, which is the payment page.
        String page = new OkHttpClient().newCall(new Request.Builder().url(shadowOf(webView).getLastLoadedUrl())
                .post(form.build()).build()).execute().body().string();
        // Group 1 keeps the surrounding quotes, so Gson reads it as a JSON string literal and
        // undoes its escapes: "a\"b" becomes a"b.
        Matcher script = Pattern.compile("Android\\.onEvent\\((\".*\")\\);").matcher(page);
        script.find();
        Object bridge = shadowOf(webView).getJavascriptInterface("Android");
        // Looked up on the bridge's own class and made accessible, so onEvent is called whatever
        // its visibility.
        Method onEvent = bridge.getClass().getDeclaredMethod("onEvent", String.class);
        onEvent.setAccessible(true);
        onEvent.invoke(bridge, new Gson().fromJson(script.group(1), String.class));
        // Idles the looper so that the app's handling of the event runs before the caller checks
        // the screen.
        AppHost.idle();
    }

    /**
     * Casts to AppCompatActivity and returns null when no fragment has the tag, which send() polls
     * for.
     */
    static Fragment fragment(Object activity, String tag) {
        return ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Gives one string of the current screen's texts separated by " | ".
     */
    String screen() {
        return String.join(" | ", AppHost.texts(mHost.current()));
    }
}
