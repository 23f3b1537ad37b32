/*
 * Builds an account for the job tests in three layers: signedUp, withAddress and withOrder, each
 * building on the one before and posting to the server's endpoints with the session from
 * AppHost.storedLogin. The log-in is stored in the constructor, so an account must be built before
 * start() launches the app and waits for home in the wanted log-in state. openRestaurants() then
 * moves from home to the restaurant list.
 */
package gr.bribenor.com.clickdelivery.ui.job;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gr.bribenor.com.clickdelivery.AppHost;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.UserManager;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Test set-up for the account jobs: a user made through the API replacement's own endpoints (sign
 * up, mobile confirmed by its SMS code, a delivery address, a cash order), whose credentials are
 * stored as the app keeps them after a log-in, then the app started from the launcher.
 */
final class Account {

    /**
     * Counts accounts made in this process, and together with nanoTime it keeps every e-mail
     * different.
     */
    private static int sCount;

    final String mEmail = "eleni" + (++sCount) + "." + System.nanoTime() + "@example.org";
    /**
     * The session that storedLogin returns; call() sends it with every request.
     */
    final String mSession;
    /**
     * mAddressId and mOrderId stay 0 until withAddress or withOrder fills them.
     */
    long mAddressId;
    long mOrderId;

    private Account() throws IOException {
        mSession = AppHost.storedLogin(mEmail, "secret1", "Eleni", "Pappa");
    }

    /** A new user, signed up and logged in, with no orders. */
    static Account signedUp() throws IOException {
        // The server comes first, then the user and cart singletons are cleared so that nothing
        // from an earlier test carries over.
        AppHost.server();
        UserManager.getInstance().setUser(null);
        CartManager.getInstance().reset();
        return new Account();
    }

    /** A new user with a delivery address in Kolonaki (Skoufa 10). */
    static Account withAddress() throws IOException {
        Account account = signedUp();
        JsonObject address = new JsonParser().parse("{\"street\":\"Skoufa\",\"street_number\":\"10\",\"region\":{\"area_slug\":\"kolonaki\"}}").getAsJsonObject();
        // The id is read from data.id of the answer, and withOrder puts it into its cart JSON.
        account.mAddressId = account.call("user/clients/address", address).getAsJsonObject("data").get("id").getAsLong();
        return account;
    }

    /** A user with an address, a confirmed mobile and one cash order of a medium Margherita from Pizza Roma. */
    static Account withOrder() throws IOException {
        Account account = withAddress();
        // The mobile is confirmed before the order is submitted.
        AppHost.confirmMobile(account.mSession, "6900000001");
        // mAddressId is spliced into the JSON text, so id 7 gives ..."address_id":7,"products"...
        JsonObject cart = new JsonParser().parse("{\"restaurant_id\":1,\"payment_method\":\"cash\",\"address_id\":" + account.mAddressId
                + ",\"products\":[{\"product_id\":\"margherita\",\"materials\":[\"size-m\"],\"quantity\":1}]}").getAsJsonObject();
        account.mOrderId = account.call("order/submit", cart).getAsJsonObject("data").get("order_id").getAsLong();
        return account;
    }

    /** Posts JSON to the API replacement as this user; fails on an error answer. */
    JsonObject call(String path, JsonObject json) throws IOException {
        // Sends the JSON as application/json, passing this account's session to AppHost.post.
        return AppHost.post(path, RequestBody.create(MediaType.get("application/json"), json.toString()), mSession);
    }

    /** Starts the app from the launcher and waits for the home screen with the user logged in. */
    static AppHost start() throws Exception {
        return start(true);
    }

    /**
     * Matches HomeActivity by its simple name and also waits for UserManager's log-in flag to
     * equal loggedIn; false is for runs with no stored log-in.
     */
    static AppHost start(boolean loggedIn) throws Exception {
        AppHost host = new AppHost();
        host.startFromLauncher();
        host.await(() -> host.current() != null && host.current().getClass().getSimpleName().equals("HomeActivity")
                && UserManager.getInstance().isLoggedIn() == loggedIn);
        return host;
    }

    /** Taps home's Restaurants once home shows the user's address, as a user waits for it before ordering. */
    static void openRestaurants(AppHost host, Activity home) throws Exception {
        // await returns false when the condition never holds, and that is turned into an
        // AssertionError that lists the texts home shows.
        if (!host.await(() -> AppHost.texts(home).stream().anyMatch(text -> text.contains("Skoufa")))) {
            throw new AssertionError("Home shows no address: " + AppHost.texts(home));
        }
        AppHost.click(home.findViewById(com.clickdelivery.R.id.content_frame), "Restaurants");
    }
}
