// Stand-in for the app's API server (part of ApiServer): the endpoints and the state they keep
// while the server runs (users and sessions, addresses, orders, ratings, favourites, cards and
// PayPal accounts, privacy data, pinata choices). Messages the real server would e-mail or text
// (password reset keys, SMS codes) are printed and kept in mOutbox.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubserver.ApiServer.ok;
import static stubserver.Catalog.bool;
import static stubserver.Catalog.list;
import static stubserver.Catalog.num;
import static stubserver.Catalog.objects;
import static stubserver.Catalog.str;

/**
 * Keeps every user, session, address, payment method, order and pinata choice in in-memory maps,
 * so nothing outlives the process, and all of it is reached through the handlers that routes
 * registers on the ApiServer. Each handler that needs a signed-in caller resolves the session id
 * through user(r), which throws an authentication_error ApiError when the session is missing or
 * unknown. Users, addresses and orders all draw their ids from the single counter mNextId, which
 * starts at 1000. Orders sit in one list shared by all users, newest first, and the lookup methods
 * filter that list by user_id.
 */
final class Backend {

    private final Catalog mCatalog;
    private final SecureRandom mRandom = new SecureRandom();
    private final long mStarted = System.currentTimeMillis();
    private long mNextId = 1000;

    private final Map<Long, JsonObject> mUsers = new HashMap<>();
    private final Map<String, Long> mSessions = new HashMap<>();
    private final Map<String, Long> mKeys = new HashMap<>();
    private final Map<Long, String> mSmsCodes = new HashMap<>();
    private final Map<Long, List<JsonObject>> mAddresses = new HashMap<>();
    private final Map<Long, List<JsonObject>> mCards = new HashMap<>();
    private final Map<Long, List<JsonObject>> mPayPals = new HashMap<>();
    private final Map<String, Long> mTickets = new HashMap<>();
    private final Map<Long, Set<Long>> mFavorites = new HashMap<>();
    private final Map<Long, JsonObject> mPrivacy = new HashMap<>();
    private final Map<Long, JsonObject> mPinata = new HashMap<>();
    private final List<JsonObject> mOrders = new ArrayList<>();
    final List<String> mOutbox = new ArrayList<>();

    Backend(Catalog catalog) {
        mCatalog = catalog;
    }

    void routes(ApiServer s) {
        String restaurants = "(?:business/|places/)?restaurants";
        s.route("GET", "provisioning", r -> {
            JsonObject o = ok(null);
            o.add("provisioning", mCatalog.object("provisioning"));
            return o;
        });
        s.route("GET", "regions/clients", r -> ok(mCatalog.cities()));
        // users
        s.route("POST", "user/register", this::register);
        s.route("POST", "user/login", r -> login(userByEmail(r.param("email")), r.param("password")));
        s.route("POST", "user/login/(google|facebook)", this::socialLogin);
        s.route("POST", "v2/magiclink", r -> {
            Long id = mKeys.remove(String.valueOf(r.param("key")));
            if (id == null) throw new ApiError("invalid_key", "The link is not valid");
            return session(mUsers.get(id));
        });
        s.route("GET", "user/logout", r -> {
            user(r);
            mSessions.remove(r.mSession);
            return ok(null);
        });
        s.route("GET", "user/account", r -> ok(publicUser(user(r))));
        s.route("POST", "user/account", this::updateUser);
        s.route("POST", "user/account/change_password", r -> {
            JsonObject u = user(r);
            if (!String.valueOf(r.param("old_password")).equals(str(u, "password"))) {
                throw new ApiError("invalid_password", "The current password is wrong");
            }
            setPassword(u, r.param("password"), r.param("password_repeat"));
            return ok(null);
        });
        s.route("POST", "user/reset_password", r -> {
            JsonObject u = userByEmail(r.param("email"));
            if (u == null) throw new ApiError("invalid_email", "No account with this e-mail");
            String key = token();
            mKeys.put(key, u.get("id").getAsLong());
            send("e-mail to " + str(u, "email") + ": password reset and magic link key " + key);
            return ok(null);
        });
        s.route("POST", "user/password/token", r -> {
            Long id = mKeys.get(String.valueOf(r.param("token")));
            if (id == null) throw new ApiError("invalid_token", "The reset key is not valid");
            setPassword(mUsers.get(id), r.param("new_password"), null);
            mKeys.remove(r.param("token"));
            return ok(null);
        });
        s.route("POST", "user/confirm", r -> {
            JsonObject u = user(r);
            if (bool(u, "verified")) throw new ApiError("already_authenticated", "Already confirmed");
            if (str(u, "cellphone") == null || str(u, "cellphone").isEmpty()) {
                throw new ApiError("cellphone_missing", "No mobile number to confirm");
            }
            String code = String.format("%04d", mRandom.nextInt(10000));
            mSmsCodes.put(u.get("id").getAsLong(), code);
            send("SMS to " + str(u, "cellphone") + ": confirmation code " + code);
            return ok(null);
        });
        s.route("POST", "user/authenticate", r -> {
            JsonObject u = user(r);
            if (bool(u, "verified")) throw new ApiError("already_authenticated", "Already confirmed");
            String code = mSmsCodes.get(u.get("id").getAsLong());
            if (code == null || !code.equals(r.param("key"))) throw new ApiError("invalid_challenge", "Wrong code");
            mSmsCodes.remove(u.get("id").getAsLong());
            u.addProperty("verified", true);
            return ok(null);
        });
        s.route("GET", "user/statistics", r -> {
            int total = 0, android = 0;
            for (JsonObject o : ordersOf(user(r))) {
                if (!bool(o, "cancelled")) {
                    total++;
                    if ("android".equals(str(o, "platform"))) android++;
                }
            }
            JsonObject stats = new JsonObject();
            stats.addProperty("total_orders", total);
            stats.addProperty("android_orders", android);
            return ok(stats);
        });
        s.route("GET", "v2/privacy/profile", r -> ok(privacy(user(r))));
        s.route("POST", "v2/privacy/profile", r -> {
            JsonObject p = privacy(user(r));
            for (String key : new String[]{"marketing_optin", "newsletter_optin", "ban_deletion"}) {
                if (r.body().has(key)) p.addProperty(key, bool(r.body(), key));
            }
            return ok(p);
        });
        // addresses
        s.route("GET", "user/clients/address", this::addresses);
        s.route("GET", "user/clients/address/(\\d+)", r -> ok(address(r, r.id(1))));
        s.route("GET", "user/clients/address/(\\d+)/delete", r -> {
            mAddresses.get(user(r).get("id").getAsLong()).remove(address(r, r.id(1)));
            return ok(null);
        });
        s.route("POST", "user/clients/address", r -> {
            JsonObject a = cleanAddress(r.body());
            List<JsonObject> list = mAddresses.computeIfAbsent(user(r).get("id").getAsLong(), k -> new ArrayList<>());
            // An address sent with the id of one of the user's addresses is that address edited.
            JsonObject edited = null;
            for (JsonObject o : list) {
                if (r.body().has("id") && !r.body().get("id").isJsonNull() && o.get("id").getAsLong() == r.body().get("id").getAsLong()) edited = o;
            }
            if (edited != null) list.remove(edited);
            a.addProperty("id", edited != null ? edited.get("id").getAsLong() : mNextId++);
            a.addProperty("is_default", list.isEmpty() || bool(a, "is_default"));
            if (bool(a, "is_default")) list.forEach(o -> o.addProperty("is_default", false));
            list.add(a);
            return ok(a);
        });
        s.route("POST", "user/clients/address/cleanup", r -> ok(cleanAddress(r.body())));
        s.route("POST", "user/address/metadata", r -> {
            JsonObject a = address(r, (long) num(r.body(), "id"));
            for (String key : new String[]{"floor", "doorbell_name", "landphone", "details", "description", "friendly_name", "is_default"}) {
                if (r.body().has(key)) a.add(key, r.body().get(key));
            }
            if (bool(a, "is_default")) {
                mAddresses.get(user(r).get("id").getAsLong()).forEach(o -> o.addProperty("is_default", o == a));
            }
            return ok(a);
        });
        s.route("GET", "v2/location/places", r -> places(r.param("address"), null, null));
        s.route("GET", "v2/location/reverseg", r -> places(null, Double.valueOf(r.param("latitude")), Double.valueOf(r.param("longitude"))));
        s.route("GET", "regions/clients/convert/place", r -> {
            for (JsonObject place : objects(mCatalog.array("places"))) {
                if (String.valueOf(r.param("id")).equals(str(place, "id"))) return ok(placeAddress(place));
            }
            throw new ApiError("invalid_place", "Unknown place");
        });
        // restaurants, menus, cuisines
        s.route("GET", restaurants, this::restaurantList);
        s.route("GET", restaurants + "/single", this::restaurant);
        s.route("GET", restaurants + "/(\\d+)", this::restaurant);
        s.route("GET", "restaurants/(\\d+)/ratings", this::restaurantRatings);
        s.route("GET", "restaurants/menuitem", r -> {
            JsonObject restaurant = restaurant(Long.parseLong(r.param("restaurant_id")));
            JsonObject item = Catalog.menuItem(restaurant, String.valueOf(r.param("item_code")));
            if (item == null) throw new ApiError("invalid_product", "Unknown product");
            if (!item.has("is_available")) item.addProperty("is_available", !bool(item, "shortage"));
            // The app reads the tiers and every option's dependencies as lists, empty when there are none.
            if (!item.has("tiers")) item.add("tiers", new JsonArray());
            for (JsonObject tier : objects(list(item, "tiers"))) {
                for (JsonObject option : objects(list(tier, "options"))) {
                    if (!option.has("dependencies")) option.add("dependencies", new JsonArray());
                }
            }
            if (r.param("offer_line") != null) {
                if (!Catalog.inOffer(restaurant, Long.parseLong(r.param("offer_line")), str(item, "code"))) {
                    throw new ApiError("invalid_offer", "Not in this offer");
                }
                item.addProperty("price", 0);
            }
            return ok(item);
        });
        s.route("POST", "cart/product/price/(\\d+)", r -> {
            JsonObject data = new JsonObject();
            double price = Catalog.productsPrice(restaurant(r.id(1)), objects(r.mBody.getAsJsonArray()));
            data.addProperty("price_without_discount", price);
            return ok(data);
        });
        s.route("GET", "v2/cuisines/(.+)", this::cuisine);
        s.route("GET", "v2/udl", this::udl);
        s.route("GET", "restaurants/ratings/answers", r -> {
            JsonObject answers = new JsonObject();
            int size = r.param("set_size") != null ? Integer.parseInt(r.param("set_size")) : Integer.MAX_VALUE;
            for (Map.Entry<String, JsonElement> e : mCatalog.object("rating_answers").entrySet()) {
                JsonArray set = new JsonArray();
                for (JsonElement answer : e.getValue().getAsJsonArray()) {
                    if (set.size() < size) set.add(answer);
                }
                answers.add(e.getKey(), set);
            }
            return ok(answers);
        });
        // orders
        s.route("GET", "coupons/validate", r -> {
            JsonObject coupon = mCatalog.coupon(r.param("coupon"), Long.parseLong(r.param("shop_id")), r.param("payment"), today());
            JsonObject data = new JsonObject();
            data.addProperty("discount", num(coupon, "amount"));
            return ok(data);
        });
        s.route("POST", "order/validate", r -> ok(validate(r, r.body())));
        s.route("POST", "order/submit", this::submit);
        s.route("GET", "order/status/(\\d+)", r -> ok(status(order(r, r.id(1)))));
        s.route("GET", "v2/order/(\\d+)/cancel", r -> {
            JsonObject o = order(r, r.id(1));
            if (!bool(mCatalog.object("provisioning"), "cancel_order_enabled")) {
                throw new ApiError("cancellation_disabled", "Orders can't be cancelled");
            }
            if (bool(o, "cancelled")) throw new ApiError("order_already_cancelled", "The order is already cancelled");
            if (System.currentTimeMillis() / 1000 > cancelWindow(o)) {
                throw new ApiError("cancellation_window_missed", "Too late to cancel this order");
            }
            o.addProperty("cancelled", true);
            return ok(null);
        });
        s.route("GET", "order/reorder/(\\d+)", r -> {
            JsonObject o = order(r, r.id(1)), reorder = new JsonObject();
            reorder.add("restaurant_id", o.get("restaurant_id"));
            reorder.add("payment_method", o.get("payment_method"));
            reorder.add("products", products(o));
            return ok(reorder);
        });
        s.route("GET", "user/orders/history", this::orderHistory);
        s.route("GET", "user/orders/history/(\\d+)", r -> ok(userOrder(order(r, r.id(1)))));
        s.route("GET", "user/orders/favorites", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : page(r, ordersOf(user(r)), true)) {
                JsonObject favorite = new JsonObject();
                favorite.add("order", userOrder(o));
                list.add(favorite);
            }
            return ok(list);
        });
        s.route("GET", "user/orders/recents", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : ordersOf(user(r))) {
                boolean recent = System.currentTimeMillis() - o.get("submitted").getAsLong() < 24 * 3600 * 1000L;
                if (recent && (r.param("shop_id") == null || r.param("shop_id").equals(o.get("restaurant_id").getAsString()))) {
                    JsonObject recentOrder = new JsonObject(), st = status(o);
                    recentOrder.add("order_id", o.get("id"));
                    recentOrder.add("restaurant_id", o.get("restaurant_id"));
                    recentOrder.addProperty("restaurant_name", str(restaurant(o.get("restaurant_id").getAsLong()), "title"));
                    recentOrder.add("status", st.get("status"));
                    recentOrder.addProperty("is_accepted", "accepted".equals(str(st, "status")));
                    recentOrder.addProperty("submission_date", date(o.get("submitted").getAsLong()));
                    list.add(recentOrder);
                }
            }
            return ok(list);
        });
        s.route("POST", "user/orders/(\\d+)/favorite", r -> {
            order(r, r.id(1)).addProperty("is_favorite", "add".equals(str(r.body(), "favorite_action")));
            return ok(null);
        });
        s.route("POST", "user/orders/(\\d+)/rating", this::rate);
        s.route("GET", "user/orders/ratings", r -> {
            JsonArray list = new JsonArray();
            List<JsonObject> rated = new ArrayList<>();
            for (JsonObject o : ordersOf(user(r))) {
                if (o.has("rating")) rated.add(o);
            }
            for (JsonObject o : page(r, rated, false)) list.add(rating(o));
            return ok(list);
        });
        s.route("GET", "polls/exit", r -> ok(mCatalog.object("exit_poll")));
        s.route("POST", "polls/exit", r -> {
            JsonObject o = order(r, Long.parseLong(r.param("order_id")));
            boolean known = false;
            for (JsonObject option : objects(list(mCatalog.object("exit_poll"), "options"))) {
                known |= str(option, "key").equals(r.param("response"));
            }
            if (!known) throw new ApiError("invalid_response", "Unknown answer");
            o.addProperty("exit_poll", r.param("response"));
            return ok(null);
        });
        // favourite restaurants
        s.route("GET", "user/restaurants/favorites", r -> {
            JsonArray list = new JsonArray();
            for (long id : favorites(user(r))) list.add(publicRestaurant(r, restaurant(id), null, null));
            return ok(list);
        });
        s.route("POST", "user/restaurants/(\\d+)/favorite", r -> {
            restaurant(r.id(1));
            if ("add".equals(str(r.body(), "favorite_action"))) favorites(user(r)).add(r.id(1));
            else favorites(user(r)).remove(r.id(1));
            return ok(null);
        });
        // payment methods: billing stand-ins, nothing is ever paid
        s.route("GET", "ext/braintree/token", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("token", braintreeToken(r));
            return ok(data);
        });
        s.route("GET", "ext/(piraeus|paypal)/methods", r -> {
            JsonArray list = new JsonArray();
            methods(r).forEach(list::add);
            return ok(list);
        });
        s.route("POST", "ext/(piraeus|paypal)/methods/delete", r -> {
            if (!methods(r).removeIf(m -> str(m, "id").equals(r.param("token")))) {
                throw new ApiError("invalid_token", "No such payment method");
            }
            return ok(null);
        });
        // The app hands the PayPal "ticketUrl" to Braintree as its authorization: a client token.
        s.route("GET", "ext/paypal/methods/add", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("ticketUrl", braintreeToken(r));
            return ok(data);
        });
        s.route("GET", "ext/piraeus/methods/add", r -> {
            String ticket = token();
            mTickets.put(ticket, user(r).get("id").getAsLong());
            JsonObject data = new JsonObject();
            data.addProperty("ticketUrl", r.mBase + "/pages/piraeus/" + ticket);
            return ok(data);
        });
        s.route("POST", "ext/paypal/methods/add", r -> {
            if (r.param("nonce") == null || r.param("nonce").isEmpty()) throw new ApiError("invalid_nonce", "No PayPal nonce");
            addPayPal(user(r).get("id").getAsLong(), r.param("nonce"));
            return ok(null);
        });
        s.route("GET", "pages/piraeus/(\\w+)", r -> ticketPage(r.mMatch.group(1), null));
        s.route("POST", "pages/piraeus/(\\w+)", r -> ticketPage(r.mMatch.group(1), r.mParams));
        // pinata
        s.route("GET", "pinata/offer/list", this::pinata);
        s.route("GET", "pinata/offer/(accept|reject)", r -> {
            JsonObject p = mCatalog.object("pinata"), choice = new JsonObject(), data = new JsonObject();
            boolean accept = "accept".equals(r.mMatch.group(1));
            if (r.param("offer_id") == null || Long.parseLong(r.param("offer_id")) != (long) num(p, "offer_id")) {
                throw new ApiError("invalid_offer", "Unknown pinata offer");
            }
            if (mPinata.containsKey(pinataKey(r))) throw new ApiError("offer_already_used", "This pinata was already opened");
            if (accept && reservation(p, r.param("reservation_code")) == null) {
                throw new ApiError("invalid_reservation", "Unknown reservation");
            }
            choice.addProperty("accepted", accept);
            choice.addProperty("reservation_code", r.param("reservation_code"));
            mPinata.put(pinataKey(r), choice);
            data.addProperty(accept ? "accepted" : "rejected", true);
            data.addProperty("message", accept ? "Offer reserved" : "Offer rejected");
            return ok(data);
        });
    }

    /* Users */

    private JsonObject user(ApiServer.Req r) throws ApiError {
        Long id = r.mSession == null ? null : mSessions.get(r.mSession);
        if (id == null) throw new ApiError("authentication_error", "Please log in");
        return mUsers.get(id);
    }

    private JsonObject userByEmail(String email) {
        for (JsonObject u : mUsers.values()) {
            if (email != null && email.trim().equalsIgnoreCase(str(u, "email"))) return u;
        }
        return null;
    }

    private static JsonObject publicUser(JsonObject u) {
        JsonObject p = u.deepCopy();
        p.remove("password");
        p.remove("social");
        return p;
    }

    private JsonObject session(JsonObject u) {
        String session = UUID.randomUUID().toString();
        mSessions.put(session, u.get("id").getAsLong());
        JsonObject p = publicUser(u);
        p.addProperty("session_id", session);
        return ok(p);
    }

    private JsonObject login(JsonObject u, String password) throws ApiError {
        if (u == null || !str(u, "password").equals(password)) {
            throw new ApiError("invalid_credentials", "Wrong e-mail or password");
        }
        return session(u);
    }

    private JsonObject newUser(String email, String first, String last) {
        JsonObject u = new JsonObject();
        u.addProperty("id", mNextId++);
        u.addProperty("email", email);
        u.addProperty("user_name", email);
        u.addProperty("first_name", first);
        u.addProperty("first_name_in_vocative", first);
        u.addProperty("last_name", last);
        u.addProperty("cellphone", "");
        u.addProperty("verified", false);
        u.add("consents", new JsonArray());
        mUsers.put(u.get("id").getAsLong(), u);
        return u;
    }

    private JsonObject register(ApiServer.Req r) throws ApiError {
        JsonObject b = r.body();
        String email = str(b, "email") == null ? "" : str(b, "email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError("invalid_email", "Invalid e-mail");
        if (str(b, "email_repeat") != null && !email.equalsIgnoreCase(str(b, "email_repeat").trim())) {
            throw new ApiError("email_not_identical", "The e-mails differ");
        }
        if (userByEmail(email) != null) throw new ApiError("email_already_used", "This e-mail is already registered");
        JsonObject u = newUser(email, str(b, "first_name"), str(b, "last_name"));
        try {
            setPassword(u, str(b, "password"), str(b, "password_repeat"));
        } catch (ApiError e) {
            mUsers.remove(u.get("id").getAsLong());
            throw e;
        }
        if (str(b, "username") != null) u.addProperty("user_name", str(b, "username"));
        if (str(b, "date_of_birth") != null) u.addProperty("date_of_birth", str(b, "date_of_birth"));
        return session(u);
    }

    /** The sign-in services are stand-ins: the token the caller sends is taken as that service's user. */
    private JsonObject socialLogin(ApiServer.Req r) throws ApiError {
        String token = r.param("access_token");
        if (token == null || token.isEmpty()) throw new ApiError("invalid_token", "No access token");
        String social = r.mMatch.group(1) + ":" + token;
        for (JsonObject u : mUsers.values()) {
            if (social.equals(str(u, "social"))) return session(u);
        }
        JsonObject u = newUser(token.contains("@") ? token : "", "", "");
        u.addProperty("password", token());
        u.addProperty("social", social);
        return session(u);
    }

    private static void setPassword(JsonObject u, String password, String repeat) throws ApiError {
        if (password == null || password.length() < 6) throw new ApiError("password_too_short", "At least 6 characters");
        if (repeat != null && !repeat.equals(password)) throw new ApiError("password_not_identical", "The passwords differ");
        u.addProperty("password", password);
    }

    private JsonObject updateUser(ApiServer.Req r) throws ApiError {
        JsonObject u = user(r);
        String phone = r.param("cellphone");
        if (phone != null && !phone.equals(str(u, "cellphone")) && phone.replaceAll("\\D", "").length() < 10) {
            throw new ApiError("cellphone_too_short", "The mobile number is too short");
        }
        if ("true".equals(r.param("update_dob")) && !String.valueOf(r.param("date_of_birth")).matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw new ApiError("invalid_date_of_birth", "Date of birth as yyyy-MM-dd");
        }
        if (phone != null && !phone.equals(str(u, "cellphone"))) {
            u.addProperty("cellphone", phone);
            u.addProperty("verified", false);
        }
        for (String key : new String[]{"first_name", "last_name"}) {
            if (r.param(key) != null) u.addProperty(key, r.param(key));
        }
        if (r.param("first_name") != null) u.addProperty("first_name_in_vocative", r.param("first_name"));
        if ("true".equals(r.param("update_dob"))) u.addProperty("date_of_birth", r.param("date_of_birth"));
        return ok(publicUser(u));
    }

    private JsonObject privacy(JsonObject u) {
        return mPrivacy.computeIfAbsent(u.get("id").getAsLong(), k -> {
            JsonObject p = new JsonObject();
            p.addProperty("marketing_optin", false);
            p.addProperty("newsletter_optin", false);
            p.addProperty("ban_deletion", false);
            return p;
        });
    }

    private Set<Long> favorites(JsonObject u) {
        return mFavorites.computeIfAbsent(u.get("id").getAsLong(), k -> new LinkedHashSet<>());
    }

    /* Addresses */

    private JsonObject address(ApiServer.Req r, long id) throws ApiError {
        for (JsonObject a : mAddresses.getOrDefault(user(r).get("id").getAsLong(), Collections.emptyList())) {
            if (a.get("id").getAsLong() == id) return a;
        }
        throw new ApiError("invalid_address", "No such address");
    }

    /** The area of an address: its region's slug when known, else the nearest one to its coordinates. */
    private JsonObject areaOf(JsonObject a) {
        JsonObject region = a.has("region") && a.get("region").isJsonObject() ? a.getAsJsonObject("region") : null;
        JsonObject area = region != null && str(region, "area_slug") != null ? mCatalog.area(str(region, "area_slug")) : null;
        return area != null || !a.has("latitude") ? area : mCatalog.nearestArea(num(a, "latitude"), num(a, "longitude"));
    }

    private JsonObject cleanAddress(JsonObject body) throws ApiError {
        JsonObject a = body.deepCopy();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isString()) {
                a.addProperty(e.getKey(), e.getValue().getAsString().trim());
            }
        }
        if (str(a, "street") == null || str(a, "street").isEmpty()) throw new ApiError("invalid_street", "The street is missing");
        JsonObject area = areaOf(a);
        if (area == null) throw new ApiError("invalid_region", "The area is unknown");
        a.add("region", area);
        if (!a.has("latitude")) {
            a.add("latitude", area.get("latitude"));
            a.add("longitude", area.get("longitude"));
        }
        a.addProperty("is_served", bool(area, "is_served"));
        if (!a.has("scope")) a.addProperty("scope", "personal");
        if (str(a, "description") == null || str(a, "description").isEmpty()) {
            a.addProperty("description", str(a, "street") + (str(a, "street_number") != null ? " " + str(a, "street_number") : "")
                    + ", " + str(area, "area"));
        }
        return a;
    }

    private JsonObject addresses(ApiServer.Req r) throws ApiError {
        JsonArray list = new JsonArray();
        JsonObject restaurant = r.param("restaurant_id") != null ? restaurant(Long.parseLong(r.param("restaurant_id"))) : null;
        for (JsonObject a : mAddresses.getOrDefault(user(r).get("id").getAsLong(), Collections.emptyList())) {
            JsonObject area = areaOf(a);
            a.addProperty("is_served", restaurant != null ? Catalog.serves(restaurant, area)
                    : bool(area, "is_served"));
            list.add(a);
        }
        if (r.param("lat") != null && r.param("lon") != null) {
            double lat = Double.parseDouble(r.param("lat")), lon = Double.parseDouble(r.param("lon"));
            List<JsonObject> sorted = objects(list);
            sorted.sort(Comparator.comparingDouble(a -> Catalog.distance(a, lat, lon)));
            list = new JsonArray();
            sorted.forEach(list::add);
        }
        return ok(list);
    }

    private JsonObject placeAddress(JsonObject place) {
        JsonObject a = place.deepCopy(), area = mCatalog.area(str(place, "area_slug"));
        a.remove("id");
        a.remove("area_slug");
        a.addProperty("slug", str(place, "id"));
        a.add("region", area);
        a.addProperty("is_served", bool(area, "is_served"));
        a.addProperty("description", str(place, "street") + " " + str(place, "street_number") + ", " + str(area, "area"));
        return a;
    }

    /** Address predictions: places whose description holds the text, or the nearest ones to a point. */
    private JsonObject places(String text, Double lat, Double lon) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject place : objects(mCatalog.array("places"))) {
            JsonObject a = placeAddress(place);
            if (text == null || str(a, "description").toLowerCase().contains(text.trim().toLowerCase())) found.add(a);
        }
        if (lat != null) {
            found.sort(Comparator.comparingDouble(a -> Catalog.distance(a, lat, lon)));
            found = found.subList(0, Math.min(1, found.size()));
        }
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        found.forEach(list::add);
        data.add("addresses", list);
        return ok(data);
    }

    /* Restaurants */

    private JsonObject restaurant(long id) throws ApiError {
        JsonObject r = mCatalog.restaurant(id);
        if (r == null) throw new ApiError("invalid_restaurant_id", "Unknown restaurant " + id);
        return r;
    }

    private List<JsonObject> ratingsOf(JsonObject restaurant) {
        List<JsonObject> ratings = new ArrayList<>();
        for (JsonObject rating : objects(list(restaurant, "ratings"))) {
            JsonObject copy = rating.deepCopy();
            addOverall(copy);
            ratings.add(copy);
        }
        for (JsonObject o : mOrders) {
            if (o.has("rating") && o.get("restaurant_id").getAsLong() == restaurant.get("id").getAsLong()) ratings.add(rating(o));
        }
        return ratings;
    }

    private JsonObject publicRestaurant(ApiServer.Req r, JsonObject restaurant, Double lat, Double lon) {
        Long user = r.mSession == null ? null : mSessions.get(r.mSession);
        boolean favorite = user != null && mFavorites.getOrDefault(user, Collections.emptySet()).contains(restaurant.get("id").getAsLong());
        return mCatalog.publicRestaurant(restaurant, ratingsOf(restaurant), favorite, lat, lon);
    }

    private static Double coordinate(ApiServer.Req r, String... names) {
        for (String name : names) {
            if (r.param(name) != null && !r.param(name).isEmpty()) return Double.valueOf(r.param(name));
        }
        return null;
    }

    private JsonObject restaurantList(ApiServer.Req r) throws ApiError {
        Double lat = coordinate(r, "latitude"), lon = coordinate(r, "longitude");
        JsonObject area = null;
        List<JsonObject> found;
        if (r.param("business_slug") != null) {
            found = mCatalog.restaurantsWith("business_slugs", r.param("business_slug"));
        } else if (r.param("place_slug") != null) {
            found = mCatalog.restaurantsWith("place_slugs", r.param("place_slug"));
        } else {
            area = lat != null ? mCatalog.nearestArea(lat, lon) : mCatalog.area(r.param("slug"));
            if (area == null) throw new ApiError("invalid_region", "Unknown area");
            found = mCatalog.restaurantsIn(str(area, "area_slug"));
        }
        JsonObject filters = r.param("filters") != null && !r.param("filters").isEmpty()
                ? ApiServer.GSON.fromJson(r.param("filters"), JsonObject.class) : new JsonObject();
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject restaurant : found) {
            JsonObject p = publicRestaurant(r, restaurant, lat, lon);
            if (Catalog.passes(p, filters)) shown.add(p);
        }
        String sort = r.param("sort");
        boolean ascending = true;
        for (JsonObject s : objects(mCatalog.array("sort"))) {
            if (str(s, "key").equals(sort)) ascending = bool(s, "ascending");
        }
        String key = sort != null && !sort.isEmpty() ? sort : "rank";
        Comparator<JsonObject> order = Comparator.comparingDouble(p -> num(p, key));
        shown.sort(Comparator.comparing((JsonObject p) -> !bool(p, "is_open")).thenComparing(ascending ? order : order.reversed()));
        JsonObject data = new JsonObject();
        JsonArray restaurants = new JsonArray(), featured = new JsonArray();
        for (JsonObject p : shown) {
            restaurants.add(p);
            JsonObject restaurant = mCatalog.restaurant(p.get("id").getAsLong());
            for (JsonElement code : list(restaurant, "featured_items")) {
                JsonObject item = Catalog.menuItem(restaurant, code.getAsString()), f = new JsonObject();
                if (item == null) continue;
                f.add("restaurant_id", p.get("id"));
                f.add("restaurant_name", p.get("title"));
                f.add("code", item.get("code"));
                f.add("name", item.get("name"));
                f.add("price", item.get("price"));
                f.add("cover", item.get("image"));
                featured.add(f);
            }
        }
        data.add("restaurants", restaurants);
        data.add("filters", mCatalog.array("filters"));
        data.add("sort", mCatalog.array("sort"));
        data.add("region", area);
        data.add("featured_items", featured);
        return ok(data);
    }

    private JsonObject restaurant(ApiServer.Req r) throws ApiError {
        Double lat = coordinate(r, "lat"), lon = coordinate(r, "lon");
        JsonObject restaurant;
        if (r.mMatch.groupCount() > 0) {
            restaurant = restaurant(r.id(1));
        } else if (r.param("slug") != null) {
            restaurant = mCatalog.restaurantBySlug(r.param("slug"));
        } else {
            List<JsonObject> chain = mCatalog.restaurantsWith("chain_slug", r.param("chain_slug"));
            if (lat != null) chain.sort(Comparator.comparingDouble(c -> Catalog.distance(c.getAsJsonObject("address"), lat, lon)));
            restaurant = chain.isEmpty() ? null : chain.get(0);
        }
        if (restaurant == null) throw new ApiError("invalid_restaurant", "Unknown restaurant");
        JsonObject data = new JsonObject();
        data.add("restaurant", publicRestaurant(r, restaurant, lat, lon));
        data.getAsJsonObject("restaurant").addProperty("is_chain_model", r.param("chain_slug") != null);
        data.add("menu", Catalog.menu(restaurant));
        data.add("offers", list(restaurant, "offers"));
        data.add("discounts", list(restaurant, "discounts"));
        data.add("popular_items", list(restaurant, "popular_items"));
        // Whether it delivers to the point asked about: the point's area is one of its areas.
        data.addProperty("is_serving", lat != null && Catalog.serves(restaurant, mCatalog.nearestArea(lat, lon)));
        JsonArray chain = new JsonArray(), suggested = new JsonArray();
        if (str(restaurant, "chain_slug") != null) {
            for (JsonObject c : mCatalog.restaurantsWith("chain_slug", str(restaurant, "chain_slug"))) {
                JsonObject at = c.getAsJsonObject("address"), link = new JsonObject();
                link.add("id", c.get("id"));
                link.add("title", c.get("title"));
                link.add("slug", c.get("slug"));
                link.add("description", at.get("description"));
                link.add("latitude", at.get("latitude"));
                link.add("longitude", at.get("longitude"));
                chain.add(link);
            }
        }
        for (JsonObject other : mCatalog.restaurants()) {
            boolean near = false, alike = false;
            for (JsonElement a : list(other, "areas")) near |= Catalog.contains(list(restaurant, "areas"), a.getAsString());
            for (JsonElement c : list(other, "cuisines")) alike |= Catalog.contains(list(restaurant, "cuisines"), c.getAsString());
            if (other != restaurant && near && alike) {
                JsonObject p = publicRestaurant(r, other, null, null), sr = new JsonObject();
                sr.add("id", p.get("id"));
                sr.add("name", p.get("title"));
                sr.add("logo", p.get("logo"));
                sr.add("average_rating", p.get("average_rating"));
                sr.add("submitted_ratings", p.get("num_ratings"));
                sr.add("delivery_time", p.get("delivery_eta"));
                sr.add("minimum_order", p.get("minimum_order"));
                suggested.add(sr);
            }
        }
        data.add("chain_restaurants", chain);
        data.add("suggested_restaurants", suggested);
        return ok(data);
    }

    private JsonObject restaurantRatings(ApiServer.Req r) throws ApiError {
        JsonObject restaurant = restaurant(r.id(1));
        List<JsonObject> ratings = new ArrayList<>();
        for (JsonObject other : mCatalog.restaurants()) {
            boolean sameChain = str(restaurant, "chain_slug") != null && str(restaurant, "chain_slug").equals(str(other, "chain_slug"));
            if (other == restaurant || "true".equals(r.param("chain_mode")) && sameChain) ratings.addAll(ratingsOf(other));
        }
        ratings.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "created"))).reversed());
        JsonObject summary = new JsonObject();
        double[] sums = new double[4];
        int comments = 0;
        String[] keys = {"overall_decimal", "quality", "service", "delivery_time"};
        for (JsonObject rating : ratings) {
            for (int i = 0; i < 4; i++) sums[i] += num(rating, keys[i]);
            if (str(rating, "comment") != null && !str(rating, "comment").isEmpty()) comments++;
        }
        String[] names = {"average", "average_quality", "average_service", "average_delivery_time"};
        for (int i = 0; i < 4; i++) summary.addProperty(names[i], ratings.isEmpty() ? 0 : Math.round(sums[i] / ratings.size() * 10) / 10.0);
        summary.addProperty("ratings_comments", comments);
        summary.addProperty("ratings_without_comments", ratings.size() - comments);
        if ("true".equals(r.param("comment_only"))) ratings.removeIf(o -> str(o, "comment") == null || str(o, "comment").isEmpty());
        JsonArray list = new JsonArray();
        for (JsonObject rating : page(r, ratings, false)) list.add(rating);
        JsonObject data = new JsonObject();
        data.add("summary", summary);
        data.add("ratings", list);
        return ok(data);
    }

    private JsonObject cuisine(ApiServer.Req r) throws ApiError {
        String key = r.mMatch.group(1);
        for (JsonObject c : objects(mCatalog.array("cuisines"))) {
            if (!key.equalsIgnoreCase(str(c, "key"))) continue;
            JsonObject cuisine = c.deepCopy();
            JsonArray restaurants = new JsonArray();
            for (JsonObject restaurant : mCatalog.restaurants()) {
                boolean has = false;
                for (JsonElement name : list(restaurant, "cuisines")) {
                    has |= name.getAsString().equalsIgnoreCase(key) || name.getAsString().equalsIgnoreCase(str(c, "name"));
                }
                if (!has) continue;
                JsonObject cr = new JsonObject();
                cr.add("id", restaurant.get("id"));
                cr.add("name", restaurant.get("title"));
                cr.add("logo", restaurant.get("logo"));
                // A chain's entry carries the chain's slug, which the app opens as a chain.
                boolean chain = str(restaurant, "chain_slug") != null;
                cr.add("slug", restaurant.get(chain ? "chain_slug" : "slug"));
                cr.addProperty("is_chain", chain);
                restaurants.add(cr);
            }
            cuisine.add("restaurants", restaurants);
            return ok(cuisine);
        }
        throw new ApiError("invalid_cuisine", "Unknown cuisine");
    }

    /** A web link of the food site turned into the app's deep link: a restaurant, cuisine or area named in its path. */
    private JsonObject udl(ApiServer.Req r) throws ApiError {
        String link = "foodorderapp://app.food-order.example";
        for (String segment : String.valueOf(r.param("path")).replaceAll("[?#].*", "").split("/")) {
            if (segment.isEmpty()) continue;
            if (mCatalog.restaurantBySlug(segment) != null) link += "/restaurants/view/?slug=" + segment;
            else if (!mCatalog.restaurantsWith("chain_slug", segment).isEmpty()) link += "/restaurants/view/?chain=" + segment;
            else if (mCatalog.area(segment) != null) link += "/restaurants/?slug=" + segment;
            else {
                for (JsonObject c : objects(mCatalog.array("cuisines"))) {
                    if (segment.equalsIgnoreCase(str(c, "key"))) link += "/cuisine/?slug=" + str(c, "key");
                }
            }
            if (link.contains("?")) break;
        }
        if (!link.contains("?")) throw new ApiError("invalid_path", "Nothing in the app for this link");
        JsonObject data = new JsonObject();
        data.addProperty("path", link);
        return ok(data);
    }

    /* Carts and orders */

    /** Checks a cart (Cart JSON) against the menu, coupon, discount and address, and prices it (ValidatedCart JSON). */
    private JsonObject validate(ApiServer.Req r, JsonObject cart) throws ApiError {
        JsonObject restaurant = restaurant((long) num(cart, "restaurant_id"));
        List<JsonObject> products = objects(list(cart, "products"));
        if (products.isEmpty()) throw new ApiError("empty_cart", "The cart is empty");
        double subtotal = Catalog.productsPrice(restaurant, products), couponDiscount = 0, discount = 0;
        String coupon = str(cart, "coupon"), payment = str(cart, "payment_method");
        if (coupon != null && !coupon.isEmpty()) {
            couponDiscount = Catalog.discount(mCatalog.coupon(coupon, restaurant.get("id").getAsLong(), payment, today()), subtotal);
        }
        if (str(cart, "discount") != null && !str(cart, "discount").isEmpty()) {
            JsonObject chosen = null;
            for (JsonObject d : objects(list(restaurant, "discounts"))) {
                if (str(d, "id").equals(str(cart, "discount"))) chosen = d;
            }
            if (chosen == null) throw new ApiError("invalid_discount", "Unknown discount");
            discount = Catalog.discount(chosen, subtotal);
        }
        boolean pickup = "pickup".equalsIgnoreCase(str(cart, "delivery_type"));
        if (pickup && !bool(restaurant, "has_pickup")) throw new ApiError("pickup_not_available", "No pickup at this restaurant");
        JsonObject address = null;
        if (!pickup && num(cart, "address_id") > 0) {
            address = address(r, (long) num(cart, "address_id"));
        } else if (!pickup && num(cart, "latitude") != 0) {
            address = cart;
        }
        if (address != null && !Catalog.serves(restaurant, areaOf(address))) {
            throw new ApiError("address_not_served", "The restaurant doesn't deliver to this address");
        }
        double delivery = pickup ? 0 : num(restaurant, "delivery_cost");
        JsonObject validated = new JsonObject();
        validated.addProperty("price_without_discount", round(subtotal + delivery));
        validated.addProperty("coupon_discount", couponDiscount);
        validated.addProperty("discount", discount);
        validated.addProperty("delivery_cost", delivery);
        validated.addProperty("price", round(Math.max(0, subtotal - couponDiscount - discount) + delivery));
        validated.addProperty("amount_for_minimum", round(Math.max(0, num(restaurant, "minimum_order") - subtotal)));
        return validated;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private JsonObject submit(ApiServer.Req r) throws ApiError {
        JsonObject u = user(r), cart = r.body();
        JsonObject validated = validate(r, cart);
        JsonObject restaurant = restaurant((long) num(cart, "restaurant_id"));
        if (!bool(u, "verified")) throw new ApiError("mobile_not_validated", "Please confirm your mobile number first");
        if (!bool(restaurant, "is_open")) throw new ApiError("restaurant_closed", "The restaurant is closed");
        if (num(validated, "amount_for_minimum") > 0) throw new ApiError("minimum_order_not_met", "Below the minimum order");
        if (!"pickup".equalsIgnoreCase(str(cart, "delivery_type")) && num(cart, "address_id") <= 0) {
            throw new ApiError("address_missing", "Choose a delivery address");
        }
        if (num(cart, "amount") > 0 && Math.abs(num(cart, "amount") - num(validated, "price")) > 0.005) {
            throw new ApiError("price_changed", "The price has changed, please check the cart");
        }
        String payment = str(cart, "payment_method") == null ? "cash" : str(cart, "payment_method").toLowerCase();
        if (!payment.equals("cash")) {
            String kind = payment.contains("paypal") ? "paypal" : "piraeus";
            boolean known = false;
            for (JsonObject m : (kind.equals("paypal") ? mPayPals : mCards).getOrDefault(u.get("id").getAsLong(), Collections.emptyList())) {
                known |= str(m, "id").equals(str(cart, "payment_token"));
            }
            if (!known) throw new ApiError("invalid_payment_method", "Unknown payment method");
            // Billing is a stand-in: it answers unpaid, so no card or PayPal order goes through.
            throw new ApiError(kind + "_payment_failed", "The payment was not made");
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", mNextId++);
        o.add("user_id", u.get("id"));
        o.add("restaurant_id", restaurant.get("id"));
        o.addProperty("submitted", System.currentTimeMillis());
        o.addProperty("platform", r.mPlatform);
        o.addProperty("payment_method", payment);
        if (num(cart, "address_id") > 0) o.add("address", address(r, (long) num(cart, "address_id")).deepCopy());
        o.add("cart", cart.deepCopy());
        o.add("information", validated);
        o.addProperty("is_favorite", false);
        mOrders.add(0, o);
        JsonObject data = new JsonObject();
        data.add("order_id", o.get("id"));
        data.add("information", validated);
        return ok(data);
    }

    private JsonObject order(ApiServer.Req r, long id) throws ApiError {
        JsonObject u = user(r);
        for (JsonObject o : mOrders) {
            if (o.get("id").getAsLong() == id && o.get("user_id").equals(u.get("id"))) return o;
        }
        throw new ApiError("invalid_order", "No such order");
    }

    private List<JsonObject> ordersOf(JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : mOrders) {
            if (o.get("user_id").equals(u.get("id"))) list.add(o);
        }
        return list;
    }

    private static List<JsonObject> page(ApiServer.Req r, List<JsonObject> all, boolean favoritesOnly) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : all) {
            if (!favoritesOnly || bool(o, "is_favorite")) list.add(o);
        }
        int offset = r.param("offset") != null ? Integer.parseInt(r.param("offset")) : 0;
        int limit = r.param("limit") != null ? Integer.parseInt(r.param("limit")) : list.size();
        return list.subList(Math.min(offset, list.size()), Math.min(offset + Math.max(0, limit), list.size()));
    }

    private long cancelWindow(JsonObject o) {
        double timeout = mCatalog.object("provisioning").has("cancel_order_timeout") ? num(mCatalog.object("provisioning"), "cancel_order_timeout") : 60;
        return o.get("submitted").getAsLong() / 1000 + (long) timeout;
    }

    /** OrderStatus JSON: the restaurant stand-in accepts an order accept_after_seconds (data file settings) after it came. */
    private JsonObject status(JsonObject o) {
        JsonObject restaurant = mCatalog.restaurant(o.get("restaurant_id").getAsLong()), st = new JsonObject();
        JsonObject settings = mCatalog.object("settings");
        long acceptAt = o.get("submitted").getAsLong() + (long) ((settings.has("accept_after_seconds") ? num(settings, "accept_after_seconds") : 30) * 1000);
        boolean accepted = System.currentTimeMillis() >= acceptAt;
        st.addProperty("status", bool(o, "cancelled") ? "cancelled" : accepted ? "accepted" : "submitted");
        st.addProperty("delivery_time", (int) num(restaurant, "delivery_eta"));
        st.addProperty("time", accepted ? date(acceptAt) : null);
        st.addProperty("cancellation_window", cancelWindow(o));
        st.addProperty("message", bool(o, "cancelled") ? "Your order was cancelled"
                : accepted ? str(restaurant, "title") + " accepted your order" : "Waiting for " + str(restaurant, "title"));
        st.addProperty("description", accepted && !bool(o, "cancelled") ? "Delivery in about " + (int) num(restaurant, "delivery_eta") + " minutes" : "");
        return st;
    }

    /** The products of an order (UserOrder.Product and ReorderProduct JSON), named and priced from the menu. */
    private JsonArray products(JsonObject o) {
        JsonObject restaurant = mCatalog.restaurant(o.get("restaurant_id").getAsLong());
        JsonArray list = new JsonArray();
        List<Long> bundles = new ArrayList<>();
        for (JsonObject product : objects(list(o.getAsJsonObject("cart"), "products"))) {
            JsonObject p = product.deepCopy(), item = Catalog.menuItem(restaurant, str(product, "product_id"));
            List<String> names = new ArrayList<>();
            for (JsonObject tier : objects(list(item, "tiers"))) {
                for (JsonObject option : objects(list(tier, "options"))) {
                    if (Catalog.contains(list(product, "materials"), str(option, "code"))) names.add(str(option, "name"));
                }
            }
            p.addProperty("name", item == null ? null : str(item, "name"));
            p.addProperty("customisation", String.join(", ", names));
            p.addProperty("quantity", Catalog.quantity(product));
            try {
                double price = Catalog.unitPrice(restaurant, product);
                p.addProperty("price", price);
                p.addProperty("total", price * Catalog.quantity(product));
                p.addProperty("valid", true);
            } catch (ApiError e) {
                p.addProperty("valid", false);
            }
            long line = Catalog.offerLine(product);
            if (line >= 0) {
                JsonObject offer = Catalog.offerByLine(restaurant, line);
                long offerId = (long) num(offer, "id");
                if (!bundles.contains(offerId)) bundles.add(offerId);
                p.addProperty("offer_id", offerId);
                p.addProperty("offer_bundle", bundles.indexOf(offerId));
            } else {
                p.add("offer", null);
            }
            list.add(p);
        }
        return list;
    }

    private long reviewDays() {
        JsonObject provisioning = mCatalog.object("provisioning");
        return provisioning.has("review_days_threshold") ? (long) num(provisioning, "review_days_threshold") : 30;
    }

    private boolean rateable(JsonObject o) {
        return !bool(o, "cancelled") && System.currentTimeMillis() - o.get("submitted").getAsLong() < reviewDays() * 24 * 3600 * 1000;
    }

    /** UserOrder JSON. */
    private JsonObject userOrder(JsonObject o) {
        JsonObject restaurant = mCatalog.restaurant(o.get("restaurant_id").getAsLong()), uo = new JsonObject(), shop = new JsonObject();
        JsonObject address = o.has("address") ? o.getAsJsonObject("address") : null, delivery = null;
        shop.add("id", restaurant.get("id"));
        shop.add("name", restaurant.get("title"));
        shop.add("logo", restaurant.get("logo"));
        shop.addProperty("address", str(restaurant.getAsJsonObject("address"), "description"));
        if (address != null) {
            delivery = new JsonObject();
            delivery.add("street", address.get("street"));
            delivery.add("street_number", address.get("street_number"));
            delivery.addProperty("area", str(address.getAsJsonObject("region"), "area"));
            delivery.addProperty("city", str(address.getAsJsonObject("region"), "city"));
        }
        uo.add("id", o.get("id"));
        uo.add("restaurant_id", restaurant.get("id"));
        uo.add("restaurant", shop);
        uo.addProperty("submission_date", date(o.get("submitted").getAsLong()));
        uo.add("price", o.getAsJsonObject("information").get("price"));
        uo.add("payment_method", o.get("payment_method"));
        String payment = str(o, "payment_method");
        uo.addProperty("payment_type", payment.contains("paypal") ? "paypal" : payment.contains("credit_card") ? "credit_card" : "cash");
        uo.add("products", products(o));
        uo.add("delivery_address", delivery);
        uo.add("contact_phone", restaurant.get("workphone"));
        uo.add("status", status(o).get("status"));
        uo.add("is_open", restaurant.get("is_open"));
        uo.addProperty("is_rated", o.has("rating"));
        uo.addProperty("can_be_rated", !o.has("rating") && rateable(o));
        uo.add("is_favorite", o.get("is_favorite"));
        uo.add("rating", o.has("rating") ? rating(o) : null);
        return uo;
    }

    private JsonObject orderHistory(ApiServer.Req r) throws ApiError {
        List<JsonObject> orders = ordersOf(user(r));
        if ("reorder".equals(r.param("mode"))) {
            // Orders worth repeating: not cancelled, from open restaurants serving the given point.
            Double lat = coordinate(r, "lat"), lon = coordinate(r, "lon");
            JsonObject area = lat != null && lon != null ? mCatalog.nearestArea(lat, lon) : null;
            orders.removeIf(o -> {
                JsonObject restaurant = mCatalog.restaurant(o.get("restaurant_id").getAsLong());
                return bool(o, "cancelled") || !bool(restaurant, "is_open")
                        || area != null && !Catalog.serves(restaurant, area);
            });
        }
        JsonArray list = new JsonArray();
        for (JsonObject o : page(r, orders, false)) list.add(userOrder(o));
        return ok(list);
    }

    /** The Rating JSON's overall score: whole (overall) and to one decimal (overall_decimal). */
    private static void addOverall(JsonObject rating) {
        double overall = Math.round((num(rating, "quality") + num(rating, "service") + num(rating, "delivery_time")) / 3 * 10) / 10.0;
        rating.addProperty("overall", Math.round(overall));
        rating.addProperty("overall_decimal", overall);
    }

    /** Rating and RatingExtended JSON of an order's rating. */
    private JsonObject rating(JsonObject o) {
        JsonObject rating = o.getAsJsonObject("rating").deepCopy(), restaurant = mCatalog.restaurant(o.get("restaurant_id").getAsLong());
        JsonObject shop = new JsonObject();
        shop.add("id", restaurant.get("id"));
        shop.add("name", restaurant.get("title"));
        shop.add("logo", restaurant.get("logo"));
        rating.add("order_id", o.get("id"));
        rating.add("restaurant", shop);
        rating.addProperty("first_name", str(mUsers.get(o.get("user_id").getAsLong()), "first_name"));
        addOverall(rating);
        rating.addProperty("editable", rateable(o));
        return rating;
    }

    private JsonObject rate(ApiServer.Req r) throws ApiError {
        JsonObject o = order(r, r.id(1)), b = r.body();
        if ("remove".equals(str(b, "action"))) {
            if (!o.has("rating")) throw new ApiError("rating_doesnt_exist", "The order has no rating");
            if (!rateable(o)) throw new ApiError("rating_edit_failed", "The rating can no longer change");
            o.remove("rating");
            return ok(null);
        }
        if (o.has("rating")) throw new ApiError("rating_exists", "The order is already rated");
        if (!rateable(o)) throw new ApiError("rating_edit_failed", "This order can't be rated");
        JsonObject rating = new JsonObject();
        for (String key : new String[]{"quality", "service", "delivery_time"}) {
            double value = num(b, key);
            if (value < 1 || value > 5) throw new ApiError("invalid_rating", "Ratings go from 1 to 5");
            rating.addProperty(key, value);
        }
        rating.addProperty("comment", str(b, "comment"));
        rating.addProperty("created", date(System.currentTimeMillis()));
        o.add("rating", rating);
        return ok(rating(o));
    }

    /* Payment methods (billing stand-ins: cards and PayPal accounts are kept, nothing is paid) */

    private List<JsonObject> methods(ApiServer.Req r) throws ApiError {
        long user = user(r).get("id").getAsLong();
        return ("paypal".equals(r.mMatch.group(1)) ? mPayPals : mCards).computeIfAbsent(user, k -> new ArrayList<>());
    }

    private JsonObject addPayPal(long user, String email) {
        JsonObject account = new JsonObject();
        account.addProperty("id", token());
        account.addProperty("email", email);
        account.addProperty("hashcode", Integer.toHexString(email.hashCode()));
        account.addProperty("is_active", true);
        mPayPals.computeIfAbsent(user, k -> new ArrayList<>()).add(account);
        return account;
    }

    /**
     * A Braintree client token (base64 JSON) for the user. Its configuration URL leads to no
     * Braintree here, so the app's Braintree client reports that it can't be configured: no
     * PayPal payment is ever made.
     */
    private String braintreeToken(ApiServer.Req r) throws ApiError {
        JsonObject clientToken = new JsonObject();
        clientToken.addProperty("configUrl", r.mBase + "/braintree/merchants/stand-in/client_api/v1/configuration");
        clientToken.addProperty("authorizationFingerprint", Integer.toHexString(user(r).hashCode()) + token());
        return java.util.Base64.getEncoder().encodeToString(clientToken.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The card provider's page behind a ticket URL: a form, then the JSON event the app's WebView bridge reads. */
    private String ticketPage(String ticket, Map<String, String> form) {
        Long user = mTickets.get(ticket);
        JsonObject event = new JsonObject();
        if (user == null) {
            event.addProperty("action", "EXPIRE");
        } else if (form == null) {
            return "<html><body><p>Payment stand-in: nothing is ever charged.</p><form method=post>"
                    + "Card number <input name=card_number> Expires (MM/YY) <input name=expiration_date>"
                    + " <button name=action value=ok>Save</button> <button name=action value=cancel>Cancel</button></form></body></html>";
        } else if ("cancel".equals(form.get("action"))) {
            event.addProperty("action", "CANCEL");
        } else {
            String number = String.valueOf(form.get("card_number")).replaceAll("\\s", "");
            String expires = String.valueOf(form.get("expiration_date")).trim();
            if (!luhn(number) || !expires.matches("(0[1-9]|1[0-2])/\\d{2}")) {
                event.addProperty("action", "FAIL");
                event.addProperty("message", "Check the card number and expiry date");
            } else {
                mTickets.remove(ticket);
                List<JsonObject> cards = mCards.computeIfAbsent(user, k -> new ArrayList<>());
                JsonObject card = new JsonObject();
                card.addProperty("id", token());
                card.addProperty("card_number", "**** **** **** " + number.substring(number.length() - 4));
                card.addProperty("expiration_date", expires);
                card.addProperty("card_type", number.startsWith("4") ? "VISA" : number.matches("5[1-5].*") ? "MASTERCARD" : "OTHER");
                card.addProperty("hashcode", Integer.toHexString(number.hashCode()));
                card.addProperty("is_default", cards.isEmpty());
                cards.add(card);
                event.addProperty("action", "SUCCESS");
                event.add("data", card);
            }
        }
        return "<html><body><script>Android.onEvent(" + ApiServer.GSON.toJson(new JsonPrimitive(event.toString()))
                + ");</script>" + event.get("action").getAsString() + "</body></html>";
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{12,19}")) return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return sum % 10 == 0;
    }

    /* Pinata */

    private long pinataKey(ApiServer.Req r) {
        Long user = r.mSession == null ? null : mSessions.get(r.mSession);
        return user == null ? 0 : user;
    }

    private static JsonObject reservation(JsonObject pinata, String code) {
        for (JsonObject offer : objects(list(pinata, "offers"))) {
            if (String.valueOf(code).equals(str(offer.getAsJsonObject("reservation"), "code"))) return offer;
        }
        return null;
    }

    /** The data file's pinata for the area of a point: offers of restaurants serving it, while it lasts and until it is opened. */
    private JsonObject pinata(ApiServer.Req r) {
        JsonObject p = mCatalog.object("pinata").deepCopy();
        long remaining = Math.max(0, (long) num(p, "duration_seconds") - (System.currentTimeMillis() - mStarted) / 1000);
        JsonObject area = mCatalog.nearestArea(Double.parseDouble(r.param("lat")), Double.parseDouble(r.param("lon")));
        JsonObject choice = mPinata.get(pinataKey(r));
        JsonArray offers = new JsonArray();
        for (JsonObject offer : objects(list(p, "offers"))) {
            JsonObject restaurant = mCatalog.restaurant((long) num(offer.getAsJsonObject("restaurant"), "id"));
            if (restaurant == null || area == null || !Catalog.serves(restaurant, area)) continue;
            if (choice != null && bool(choice, "accepted")
                    && str(choice, "reservation_code").equals(str(offer.getAsJsonObject("reservation"), "code"))) {
                offer.getAsJsonObject("reservation").addProperty("status", 1);
                offer.getAsJsonObject("reservation").addProperty("status_text", "accepted");
            }
            offers.add(offer);
        }
        p.remove("duration_seconds");
        // The app counts the time left in milliseconds.
        p.addProperty("remaining_time", remaining * 1000);
        p.addProperty("actual_remaining_time", remaining * 1000);
        p.add("offers", offers);
        p.addProperty("has_offers", bool(mCatalog.object("provisioning"), "joker_enabled") && remaining > 0
                && offers.size() > 0 && (choice == null || bool(choice, "accepted")));
        return ok(p);
    }

    /* Helpers */

    private String token() {
        return Long.toHexString(mRandom.nextLong() & Long.MAX_VALUE);
    }

    private void send(String message) {
        mOutbox.add(message);
        System.out.println("[stand-in outbox] " + message);
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
