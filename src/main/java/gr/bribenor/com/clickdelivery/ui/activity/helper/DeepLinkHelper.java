/*
 * Turns an incoming deep-link Uri into an Action that names a target screen plus the ids, slugs,
 * filters, email or key that screen needs, and builds app-scheme Uris for three of those screens.
 * parseUri posts a tracker event for each non-null link and trims one trailing separator from the
 * path. It then maps paths on one exact host to screen types, passes any other host ending in the
 * site domain through as a web path, and otherwise falls back to the home screen. Action is a
 * chainable holder whose has* methods tell consumers which optional values are usable.
 */
package gr.bribenor.com.clickdelivery.ui.activity.helper;

import android.net.Uri;
import android.text.TextUtils;

import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;

import org.greenrobot.eventbus.EventBus;

public class DeepLinkHelper extends ActivityHelper {

    /**
     * Setters return this so parseUri can chain them. Unset fields stay null (the chain flag stays
     * false), so consumers check the matching has* method before reading a value.
     */
    public static class Action {

        public enum Type {
            /**
             * A UDL action carries only a path. The screen actions carry whatever fields their
             * branch in parseUri sets.
             */
            UDL, // deep link to web
            UNKNOWN,
            USER_MAGIC_LINK,
            HOME_SCREEN,
            RESTAURANT_SCREEN,
            RESTAURANT_LIST_SCREEN,
            REGIONS_SCREEN,
            USER_ORDERS_SCREEN,
            USER_ORDER_SCREEN,
            USER_ORDER_RATING_SCREEN,
            USER_LOGIN_SCREEN,
            USER_PASSWORD_RESET_SCREEN,
            USER_RATINGS_SCREEN,
            CUISINE_SCREEN,
            CHECKOUT
        }

        private Type mScreen;
        private Long mAddressId;
        private Long mId;
        private String mSlug;
        private String mFilters;
        private boolean mIsChainModel = false;
        private String mPath; // UDL path with query params
        private String mEmail;
        private String mKey;

        public Action(Type screen) {
            this.mScreen = screen;
        }

        public Type getScreen() {
            return mScreen;
        }

        public Action setAddressId(Long addressId) {
            this.mAddressId = addressId;
            return this;
        }

        public Long getAddressId() {
            return mAddressId;
        }

        public boolean hasAddressId() {
            // Zero and negative values count as absent. For example, a link with addressId=0 still
            // parses, but hasAddressId reports false.
            return mAddressId != null && mAddressId > 0L;
        }

        public Action setId(Long id) {
            this.mId = id;
            return this;
        }

        public Long getId() {
            return mId;
        }

        public boolean hasId() {
            // The parse branches only test id for null, so id=-5 can reach USER_ORDER_SCREEN while
            // hasId reports false.
            return mId != null && mId > 0L;
        }

        public Action setSlug(String slug) {
            this.mSlug = slug;
            return this;
        }

        public String getSlug() {
            return mSlug;
        }

        public boolean hasSlug() {
            // Both null and the empty string count as absent here and in the other string checks.
            return !TextUtils.isEmpty(mSlug);
        }

        public String getFilters() {
            return mFilters;
        }

        public Action setFilters(String filters) {
            this.mFilters = filters;
            return this;
        }

        public boolean hasFilters() {
            return !TextUtils.isEmpty(mFilters);
        }

        /**
         * Returns a boxed Boolean from a primitive field, so the result is never null.
         */
        public Boolean isChainModel() {
            return mIsChainModel;
        }

        public Action setChainModel(boolean isChainModel) {
            this.mIsChainModel = isChainModel;
            return this;
        }

        public String getPath() {
            return mPath;
        }

        public Action setPath(String path) {
            this.mPath = path;
            return this;
        }

        public boolean hasEmail() {
            return !TextUtils.isEmpty(mEmail);
        }

        public String getEmail() {
            return mEmail;
        }

        public Action setEmail(String email) {
            this.mEmail = email;
            return this;
        }

        public boolean hasKey() {
            return !TextUtils.isEmpty(mKey);
        }

        public String getKey() {
            return mKey;
        }

        public Action setKey(String key) {
            this.mKey = key;
            return this;
        }

        public boolean hasPath() {
            return !TextUtils.isEmpty(mPath);
        }
    }

    private static final String PATH_RESTAURANT = "/restaurants/view";
    private static final String PATH_RESTAURANT_LIST = "/restaurants";
    private static final String PATH_REGIONS = "/regions";
    private static final String PATH_CUISINE = "/cuisine";
    private static final String PATH_USER_ORDERS = "/user/orders";
    private static final String PATH_USER_ORDER = "/user/orders/view";
    private static final String PATH_USER_ORDER_RATING = "/user/orders/rating";
    private static final String PATH_USER_LOGIN = "/user/login";
    private static final String PATH_USER_PASSWORD_RESET = "/user/password_reset";
    private static final String PATH_USER_RATINGS = "/user/ratings";
    private static final String PATH_CHECKOUT = "/checkout";
    private static final String PATH_USER_MAGIC_LINK = "/user/magic_link";

    private static final String QUERY_PARAM_ADDRESS_ID = "addressId";
    private static final String QUERY_PARAM_ID = "id";
    private static final String QUERY_PARAM_SLUG = "slug";
    private static final String QUERY_PARAM_CHAIN_SLUG = "chain";
    private static final String QUERY_PARAM_FILTERS = "filters";
    private static final String QUERY_PARAM_EMAIL= "email";
    private static final String QUERY_PARAM_KEY = "key";

    /**
     * One shared instance is returned for null, empty-path and unmatched links, so calling its
     * setters would change every later default result.
     */
    public static final Action DEFAULT_ACTION = new Action(Action.Type.HOME_SCREEN);

    public static Action parseUri(Uri data) {
        if (data == null) {
            return DEFAULT_ACTION;
        }
        // Send tracker event
        EventBus.getDefault().post(new TrackerEvent.DeepLinkEvent(data));

        String path = data.getPath();

        // Clean path
        if (path != null && (path.endsWith("/") || path.endsWith("\\"))) {
            // Only one trailing slash or backslash is removed, and lowercasing happens only in
            // this branch. "/Restaurants/" becomes "/restaurants" and matches, while
            // "/Restaurants" keeps its case and matches nothing.
            path = path.substring(0, path.length() - 1).toLowerCase();
        }

        // Build action based on deep link
        if (!TextUtils.isEmpty(path)) {
            // This exact host maps to in-app screens.
            String host = data.getHost();
            // Compared with equals, so only this exact host string reaches the screen mapping.
            if ("app.food-order.example".equals(host)) {
                String slug = data.getQueryParameter(QUERY_PARAM_SLUG);
                String chainSlug = data.getQueryParameter(QUERY_PARAM_CHAIN_SLUG);
                // A missing or non-numeric addressId or id becomes null through parseLong and is
                // treated as not given.
                Long addressId = parseLong(data, QUERY_PARAM_ADDRESS_ID);
                Long id = parseLong(data, QUERY_PARAM_ID);
                String email = data.getQueryParameter(QUERY_PARAM_EMAIL);
                String key = data.getQueryParameter(QUERY_PARAM_KEY);
                // Each branch compares the whole path, so "/restaurants/view" never lands in this
                // "/restaurants" branch. A path that matches but lacks a required parameter falls
                // through every later branch to DEFAULT_ACTION.
                if (PATH_RESTAURANT_LIST.equals(path)) {
                    String filters = data.getQueryParameter(QUERY_PARAM_FILTERS);
                    return new Action(Action.Type.RESTAURANT_LIST_SCREEN)
                            .setAddressId(addressId)
                            .setSlug(slug)
                            .setFilters(filters);
                } else if (PATH_RESTAURANT.equals(path) && (id != null || slug != null || chainSlug != null)) {
                    // A plain slug wins over a chain slug. "?chain=x" gives slug "x" with the
                    // chain flag true, and "?slug=a&chain=x" gives slug "a" with the flag false.
                    return new Action(Action.Type.RESTAURANT_SCREEN)
                            .setAddressId(addressId)
                            .setId(id)
                            .setSlug(slug != null ? slug : chainSlug)
                            .setChainModel(slug == null && chainSlug != null);
                } else if (PATH_REGIONS.equals(path)) {
                    return new Action(Action.Type.REGIONS_SCREEN);
                } else if (PATH_CUISINE.equals(path) && slug != null) {
                    String filters = data.getQueryParameter(QUERY_PARAM_FILTERS);
                    return new Action(Action.Type.CUISINE_SCREEN)
                            .setSlug(slug)
                            .setFilters(filters);
                } else if (PATH_USER_ORDERS.equals(path)) {
                    return new Action(Action.Type.USER_ORDERS_SCREEN);
                } else if (PATH_USER_ORDER.equals(path) && id != null) {
                    return new Action(Action.Type.USER_ORDER_SCREEN)
                            .setId(id);
                } else if (PATH_USER_ORDER_RATING.equals(path) && id != null) {
                    return new Action(Action.Type.USER_ORDER_RATING_SCREEN)
                            .setId(id);
                } else if (PATH_USER_LOGIN.equals(path)) {
                    return new Action(Action.Type.USER_LOGIN_SCREEN);
                } else if (PATH_USER_PASSWORD_RESET.equals(path)
                        && !TextUtils.isEmpty(email)
                        && !TextUtils.isEmpty(key)) {
                    return new Action(Action.Type.USER_PASSWORD_RESET_SCREEN)
                            .setEmail(email)
                            .setKey(key);
                } else if (PATH_USER_RATINGS.equals(path)) {
                    return new Action(Action.Type.USER_RATINGS_SCREEN);
                } else if (PATH_CHECKOUT.equals(path) && id != null) {
                    return new Action(Action.Type.CHECKOUT)
                            .setAddressId(addressId)
                            .setId(id);
                } else if (PATH_USER_MAGIC_LINK.equals(path)
                        && !TextUtils.isEmpty(key)) {
                    return new Action(Action.Type.USER_MAGIC_LINK)
                            .setKey(key);
                }
            } else if (host != null && host.endsWith("food-order.example")) {
                if (!TextUtils.isEmpty(data.getQuery())) {
                    // Appends the decoded query from getQuery. For example, path "/offers" and
                    // query "a=1" give "/offers?a=1".
                    path = path + "?" + data.getQuery();
                }
                return new Action(Action.Type.UDL)
                        .setPath(path);
            }
        }
        return DEFAULT_ACTION;
    }

    public static Uri buildRestaurantListUri() {
        // Passes 0, which the overload treats as no address, so the built Uri has no addressId
        // parameter.
        return buildRestaurantListUri(0);
    }

    public static Uri buildRestaurantListUri(long addressId) {
        // parseUri ignores the scheme and matches on host and path, so these built Uris parse back
        // to RESTAURANT_LIST_SCREEN, USER_ORDERS_SCREEN and USER_LOGIN_SCREEN. For example,
        // addressId 42 yields an Action with address 42.
        Uri.Builder builder = new Uri.Builder()
                .scheme("foodorderapp")
                .authority("app.food-order.example")
                .path(PATH_RESTAURANT_LIST);
        if (addressId > 0) {
            builder.appendQueryParameter(QUERY_PARAM_ADDRESS_ID, String.valueOf(addressId));
        }
        return builder.build();
    }

    public static Uri buildUserOrdersUri() {
        return new Uri.Builder()
                .scheme("foodorderapp")
                .authority("app.food-order.example")
                .path(PATH_USER_ORDERS)
                .build();
    }

    public static Uri buildUserLoginUri() {
        return new Uri.Builder()
                .scheme("foodorderapp")
                .authority("app.food-order.example")
                .path(PATH_USER_LOGIN)
                .build();
    }

    /**
     * Returns null for a missing parameter or any text that Long.parseLong rejects. "12" gives 12,
     * while "abc" and "" give null, and negative numbers do parse.
     */
    private static Long parseLong(Uri data, String paramName) {
        if (data != null && data.getQueryParameter(paramName) != null) {
            try {
                return Long.parseLong(data.getQueryParameter(paramName));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

}
