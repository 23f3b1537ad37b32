/*
 * Turns app-wide tracking events into Adjust SDK events. After init configures the SDK and
 * registers one instance on the default EventBus, each @Subscribe handler picks an event token and
 * calls getBaseEvent, which attaches device, app-version and selected-address parameters. The
 * handler then adds its own restaurant, cart, coupon, deal or Facebook parameters through the add*
 * helpers and sends the event with Adjust.trackEvent. Device type, display ratio and app version
 * are computed once into static fields, while address, restaurant and cart details are read from
 * CartManager each time an event is built. Session resume and pause reach the SDK only when
 * AdjustActivityLifecycleCallbacks is registered with the Application.
 */
package gr.bribenor.com.clickdelivery.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.OnAttributionChangedListener;
import com.clickdelivery.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.api.model.ValidatedCart;
import gr.bribenor.com.clickdelivery.manager.CartManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

public class AdjustTracker {

    /**
     * Parameter names sent with events; most go to both callback and partner parameters through
     * addEventParameter, the fb_* keys only to partner parameters through addFbInfo.
     */
    private static final String KEY_TRANSACTION_ID = "transaction_id";
    private static final String KEY_NEW_CUSTOMER = "new_customer";
    private static final String KEY_PAYMENT_METHOD = "payment_method";
    private static final String KEY_VENDOR_ID = "vendor_id";
    private static final String KEY_VENDOR_NAME = "vendor_name";
    private static final String KEY_AREA = "area";
    private static final String KEY_CITY = "city";
    private static final String KEY_ZIPCODE = "zipcode";
    private static final String KEY_APP_VERSION = "app_version";
    private static final String KEY_DISPLAY_SIZE = "display_size";
    private static final String KEY_DEVICE = "device";
    private static final String KEY_DEVICE_MODEL = "device_model";
    private static final String KEY_DEVICE_MANUFACTURER = "device_manufacturer";
    private static final String KEY_AVG_VENDOR_RATING = "avg_vendor_rating";
    private static final String KEY_VENDOR_REVIEWS = "vendor_reviews";
    private static final String KEY_CUISINE_NAMES = "cuisine_names";
    private static final String KEY_PAYMENT_METHODS = "payment_methods";
    private static final String KEY_VENDOR_IDS = "vendor_ids";
    private static final String KEY_VENDOR_NAMES = "vendor_names";
    private static final String KEY_FILTER = "filter";
    private static final String KEY_CATEGORY = "category";
    private static final String KEY_SORTING = "sorting";
    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_PRICE = "price";
    private static final String KEY_PRODUCTS = "products";
    private static final String KEY_DEAL = "deal";
    private static final String KEY_VOUCHER = "voucher";
    private static final String KEY_FB_CONTENT_ID = "fb_content_id";
    private static final String KEY_FB_CONTENT_TYPE = "fb_content_type";
    private static final String KEY_FB_CURRENCY = "fb_currency";
    private static final String KEY_TOTAL_TRANSACTION = "total_transaction";
    /**
     * Only content-id layout getFbContentId builds; any other type yields an empty id.
     */
    private static final int FB_CONTENT_TYPE_ZIP_VENDOR = 0;

    /**
     * Filled by initVariables during init and shared by every event afterwards; they stay null if
     * init has not run.
     */
    private static String mDeviceType;
    private static String mDisplaySize;
    private static String mAppVersion;

    /**
     * The single subscriber that EventBus delivers tracking events to; it is created in init, and
     * the constructor is private so init is the only place an instance is made.
     */
    private static AdjustTracker sInstance;

    private AdjustTracker() {
    }

    /**
     * Must run before any TrackerEvent is posted, because the handlers are only reached through
     * the instance registered here. initVariables runs before the SDK starts so the static device
     * and version fields are ready for the first event. The environment is fixed to production,
     * and events may be sent while the app is in the background.
     */
    public static synchronized void init(Context context, String appToken,
                                         OnAttributionChangedListener onAttributionChangedListener) {
        AdjustConfig config = new AdjustConfig(context, appToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setSendInBackground(true);
        config.setOnAttributionChangedListener(onAttributionChangedListener);
        initVariables(context);

        Adjust.onCreate(config);
        sInstance = new AdjustTracker();
        EventBus.getDefault().register(sInstance);
    }

    /**
     * Forwards only resume and pause to the SDK so it can track sessions; the other lifecycle
     * callbacks do nothing. It has an effect only when registered through
     * Application.registerActivityLifecycleCallbacks.
     */
    public static class AdjustActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    @Subscribe
    public void onLaunchEvent(TrackerEvent.LaunchEvent launchEvent) {
        if (!isEnabled()) {
            return;
        }

        // Sends only the base parameters (device, app version, address); no event-specific data is
        // added.
        AdjustEvent adjustEvent = getBaseEvent("or9qb3");

        Adjust.trackEvent(adjustEvent);
    }

    @Subscribe
    public void onDeepLinkEvent(TrackerEvent.DeepLinkEvent deepLinkEvent) {
        // Passes the link to the SDK for attribution; unlike the other handlers it does not check
        // isEnabled.
        Uri trackingUri = deepLinkEvent.getUri();

        Adjust.appWillOpenUrl(trackingUri);
    }

    @Subscribe
    public void onRegisterEvent(TrackerEvent.RegisterEvent registerEvent) {
        if (!isEnabled()) {
            return;
        }

        AdjustEvent adjustEvent = getBaseEvent("wkesj0");

        Adjust.trackEvent(adjustEvent);
    }

    @Subscribe
    public void onLoginEvent(TrackerEvent.LoginEvent loginEvent) {
        if (!isEnabled()) {
            return;
        }

        AdjustEvent adjustEvent = getBaseEvent("8qyf43");

        Adjust.trackEvent(adjustEvent);
    }

    @Subscribe
    public void onLogout(TrackerEvent.LogoutEvent logoutEvent) {
        if (!isEnabled()) {
            return;
        }

        AdjustEvent adjustEvent = getBaseEvent("lvz0zg");

        Adjust.trackEvent(adjustEvent);
    }

    @Subscribe
    public void onRestaurantListLoadedEvent(TrackerEvent.RestaurantListLoadedEvent restaurantListLoadedEvent) {
        // A null list ends the handler early, so nothing is sent for that case.
        List<Restaurant> restaurants = restaurantListLoadedEvent.getRestaurants();
        if (!isEnabled() || restaurants == null) {
            return;
        }

        AdjustEvent adjustEvent = getBaseEvent("nrvaj4");

        // Only the "basic_cuisine" entry of the multi-filter map is reported; with no map or no
        // such key, the category parameter is left out.
        List<String> cuisineFilters = null;
        Map<String, List<String>> multiFilters = restaurantListLoadedEvent.getSelectedMultiFilters();
        if(multiFilters != null) {
            cuisineFilters = multiFilters.get("basic_cuisine");
        }

        addRestaurantsInfo(
                adjustEvent,
                restaurants,
                restaurantListLoadedEvent.getSelectedFilters(),
                cuisineFilters,
                restaurantListLoadedEvent.getSort()
        );

        // No restaurant is passed, so the content id is just the zip followed by "_", e.g.
        // "12345_", or empty when there is no selected address.
        String fbContentId = getFbContentId(
                FB_CONTENT_TYPE_ZIP_VENDOR,
                CartManager.getInstance().getSelectedAddress(),
                null
        );
        addFbInfo(adjustEvent, fbContentId, "product", "USD");

        Adjust.trackEvent(adjustEvent);
    }

    @Subscribe
    public void onRestaurantLoadedEvent(TrackerEvent.RestaurantLoadedEvent restaurantLoadedEvent) {
        Restaurant restaurant = restaurantLoadedEvent.getRestaurant();
        if (!isEnabled() || restaurant == null) {
            return;
        }

        // Combines the full restaurant details, its cuisine list and its payment options with the
        // Facebook content id.
        AdjustEvent adjustEvent = getBaseEvent("lszfqt");

        addRestaurantInfo(adjustEvent, restaurant);
        addRestaurantCuisineInfo(adjustEvent, restaurant);
        addRestaurantPaymentMethodInfo(adjustEvent, restaurant);

        String fbContentId = getFbContentId(
                FB_CONTENT_TYPE_ZIP_VENDOR,
                CartManager.getInstance().getSelectedAddress(),
                restaurant
        );
        addFbInfo(adjustEvent, fbContentId, "product", "USD");

        Adjust.trackEvent(adjustEvent);
    }

    @Subscribe
    public void onAddToCart(TrackerEvent.AddCartProductEvent addCartProductEvent) {
        if (!isEnabled()) {
            return;
        }

        AdjustEvent adjustEvent = getBaseEvent("ss5euw");

        // Uses the restaurant currently selected in CartManager rather than data carried by the
        // event, so vendor fields are missing when none is selected.
        addRestaurantInfoLean(adjustEvent, CartManager.getInstance().getSelectedRestaurant());
        addCartProductInfo(adjustEvent, addCartProductEvent.getCartProduct());

        String fbContentId = getFbContentId(
                FB_CONTENT_TYPE_ZIP_VENDOR,
                CartManager.getInstance().getSelectedAddress(),
                CartManager.getInstance().getSelectedRestaurant()
        );
        addFbInfo(adjustEvent, fbContentId, "product", "USD");

        Adjust.trackEvent(adjustEvent);
    }

    @Subscribe
    public void onRemoveFromCart(TrackerEvent.RemoveCartProductEvent removeCartProductEvent) {
        if (!isEnabled()) {
            return;
        }

        // Builds the same vendor and product parameters as an add, but sends no Facebook content
        // parameters.
        AdjustEvent adjustEvent = getBaseEvent("lhi7rn");

        addRestaurantInfoLean(adjustEvent, CartManager.getInstance().getSelectedRestaurant());
        addCartProductInfo(adjustEvent, removeCartProductEvent.getCartProduct());

        Adjust.trackEvent(adjustEvent);
    }

    @Subscribe
    public void onOrderSentEvent(TrackerEvent.OrderSentEvent orderSentEvent) {
        Cart cart = orderSentEvent.getCart();
        ValidatedCart validatedCart = orderSentEvent.getValidatedCart();
        // Both carts are needed: the cart supplies coupon code, payment method and products, and
        // the validated cart supplies prices and coupon discount.
        if (!isEnabled() || cart == null || validatedCart == null) {
            return;
        }

        AdjustEvent adjustEvent = getBaseEvent("t9e4o1");

        addRestaurantInfo(adjustEvent, CartManager.getInstance().getSelectedRestaurant());

        addCouponInfo(adjustEvent, cart, validatedCart);
        addCartInfo(adjustEvent, cart);

        addDealInfo(adjustEvent, validatedCart);

        String fbContentId = getFbContentId(
                FB_CONTENT_TYPE_ZIP_VENDOR,
                CartManager.getInstance().getSelectedAddress(),
                CartManager.getInstance().getSelectedRestaurant()
        );
        addFbInfo(adjustEvent, fbContentId, "product", "USD");

        // Revenue is the validated (discounted) cart price, in EUR.
        adjustEvent.setRevenue(validatedCart.getPrice(), "EUR");

        // The order id goes to callback parameters only, and only when it is positive.
        if (orderSentEvent.getOrderId() > 0) {
            addEventCallbackParameter(adjustEvent, KEY_TRANSACTION_ID, String.valueOf(orderSentEvent.getOrderId()));
        }
        // "true" only when statistics exist and show zero or fewer previous orders; missing
        // statistics report "false".
        addEventParameter(adjustEvent, KEY_NEW_CUSTOMER, String.valueOf(
                orderSentEvent.getUserStatistics() != null &&
                        orderSentEvent.getUserStatistics().getTotalOrders() <= 0
        ));

        Adjust.trackEvent(adjustEvent);
    }

    @Subscribe
    public void onCouponRejectedEvent(TrackerEvent.CouponRejectedEvent couponRejectedEvent) {
        // Sends nothing when the product list is null; an empty list still produces a products
        // parameter of "[]".
        if (!isEnabled() || couponRejectedEvent.getCartProducts() == null) {
            return;
        }

        AdjustEvent adjustEvent = getBaseEvent("cgxjd1");

        addRestaurantInfo(adjustEvent, CartManager.getInstance().getSelectedRestaurant());

        addCartProductsInfo(adjustEvent, couponRejectedEvent.getCartProducts());
        if (!TextUtils.isEmpty(couponRejectedEvent.getCoupon())) {
            // Hand-built JSON array holding one object with only an id, e.g. coupon "SAVE5" gives
            // [{"id": "SAVE5"}]; the coupon text is inserted without escaping.
            addEventParameter(adjustEvent, KEY_VOUCHER, "[{\"id\": \"" + couponRejectedEvent.getCoupon() + "\"}]");
        }

        Adjust.trackEvent(adjustEvent);
    }

    @Subscribe
    public void onAcquisitionEvent(TrackerEvent.AcquisitionEvent acquisitionEvent) {
        if (!isEnabled()) {
            return;
        }

        // The APP type selects one token and every other type the second one.
        AdjustEvent adjustEvent = getBaseEvent(
                acquisitionEvent.getType() == TrackerEvent.AcquisitionEvent.Type.APP ? "h4eky9" :
                        "m2waa7"
        );

        addRestaurantInfoLean(adjustEvent, acquisitionEvent.getRestaurant());
        // Adds the voucher only when both carts are present and the cart has a coupon code.
        addCouponInfo(adjustEvent, acquisitionEvent.getCart(), acquisitionEvent.getValidatedCart());
        addRestaurantCuisineInfo(adjustEvent, acquisitionEvent.getRestaurant());

        if (acquisitionEvent.getOrderId() > 0) {
            addEventCallbackParameter(adjustEvent, KEY_TRANSACTION_ID, String.valueOf(acquisitionEvent.getOrderId()));
        }

        // Total is the validated cart price as a plain number string, e.g. 12.5 becomes "12.5".
        if (acquisitionEvent.getValidatedCart() != null) {
            addEventParameter(adjustEvent, KEY_TOTAL_TRANSACTION,
                    String.valueOf(acquisitionEvent.getValidatedCart().getPrice()));
        }

        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Computes the values that every event carries. The device type comes from a resource boolean,
     * so it follows the resource qualifiers of the current configuration.
     */
    private static void initVariables(Context context) {
        Resources resources = context.getResources();
        if (resources.getBoolean(R.bool.is_tablet)) {
            mDeviceType = "Tablet";
        } else {
            mDeviceType = "Phone";
        }

        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // Height divided by width to two decimals, e.g. 1920 / 1080 gives "1.78"; String.format
        // uses the default locale, so the decimal separator can be a comma.
        mDisplaySize = String.format("%.2f", (float) displayMetrics.heightPixels / displayMetrics.widthPixels);

        PackageManager packageManager = context.getPackageManager();
        // Left empty if the package lookup fails, so app_version is still sent.
        mAppVersion = "";
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                // Joins version name and code, e.g. "2.3.1 (45)".
                mAppVersion = packageInfo.versionName + " (" + packageInfo.versionCode + ")";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the same key and value to both the callback and the partner parameters.
     */
    private void addEventParameter(AdjustEvent adjustEvent, String key, String value) {
        adjustEvent.addCallbackParameter(key, value);
        adjustEvent.addPartnerParameter(key, value);
    }

    /**
     * Callback-only variant, used for the transaction id so it is not shared as a partner
     * parameter.
     */
    private void addEventCallbackParameter(AdjustEvent adjustEvent, String key, String value) {
        adjustEvent.addCallbackParameter(key, value);
    }

    /**
     * Every handler starts here, so device, app and address parameters are on every tracked event.
     * The address is read from CartManager when the event is built.
     */
    private AdjustEvent getBaseEvent(String eventToken) {
        AdjustEvent event = new AdjustEvent(eventToken);

        addDeviceInfo(event);
        addAppInfo(event);
        addAddressInfo(event);

        return event;
    }

    private void addAppInfo(AdjustEvent adjustEvent) {
        addEventParameter(adjustEvent, KEY_APP_VERSION, mAppVersion);
    }

    private void addDeviceInfo(AdjustEvent adjustEvent) {
        addEventParameter(adjustEvent, KEY_DISPLAY_SIZE, mDisplaySize);
        addEventParameter(adjustEvent, KEY_DEVICE_MANUFACTURER, Build.MANUFACTURER);
        addEventParameter(adjustEvent, KEY_DEVICE_MODEL, Build.MODEL);
        addEventParameter(adjustEvent, KEY_DEVICE, mDeviceType);
    }

    /**
     * City and area are always added when an address exists, even if they are empty; the zip is
     * added only when it is non-empty.
     */
    private void addAddressInfo(AdjustEvent adjustEvent) {
        Address address = CartManager.getInstance().getSelectedAddress();
        if (address == null) {
            return;
        }

        addEventParameter(adjustEvent, KEY_CITY, address.getCity());
        addEventParameter(adjustEvent, KEY_AREA, address.getArea());
        if (!TextUtils.isEmpty(address.getZip())) {
            addEventParameter(adjustEvent, KEY_ZIPCODE, address.getZip());
        }
    }

    /**
     * Lighter restaurant block of id and name only; the name is added even when it is empty.
     */
    private void addRestaurantInfoLean(AdjustEvent adjustEvent, Restaurant restaurant) {
        if (restaurant == null) {
            return;
        }

        addEventParameter(adjustEvent, KEY_VENDOR_ID, String.valueOf(restaurant.getId()));
        addEventParameter(adjustEvent, KEY_VENDOR_NAME, restaurant.getTitle());
    }

    /**
     * Full restaurant block: the title is skipped when empty, and average rating and review count
     * are always included as strings.
     */
    private void addRestaurantInfo(AdjustEvent adjustEvent, Restaurant restaurant) {
        if (restaurant == null) {
            return;
        }

        addEventParameter(adjustEvent, KEY_VENDOR_ID, String.valueOf(restaurant.getId()));
        if (!TextUtils.isEmpty(restaurant.getTitle())) {
            addEventParameter(adjustEvent, KEY_VENDOR_NAME, restaurant.getTitle());
        }
        addEventParameter(adjustEvent, KEY_AVG_VENDOR_RATING, String.valueOf(restaurant.getAverageRating()));
        addEventParameter(adjustEvent, KEY_VENDOR_REVIEWS, String.valueOf(restaurant.getNumRatings()));

    }

    private void addRestaurantsInfo(AdjustEvent adjustEvent, List<Restaurant> restaurants,
                                    Map<String, Boolean> selectedFilters, List<String> cuisineFilters,
                                    String sort) {
        // Both arrays are sent even when empty, as "[]".
        JsonArray vendorIds = new JsonArray();
        JsonArray vendorNames = new JsonArray();

        // Observable.from over a list with no scheduler runs synchronously, so the arrays are
        // filled before they are serialized below.
        if (restaurants != null) {
            // only the first three restaurants are reported
            Observable.from(restaurants)
                    .take(3)
                    .subscribe(restaurant -> {
                        vendorIds.add(restaurant.getId());
                        vendorNames.add(restaurant.getTitle());
                    });
        }

        addEventParameter(adjustEvent, KEY_VENDOR_IDS, vendorIds.toString());
        addEventParameter(adjustEvent, KEY_VENDOR_NAMES, vendorNames.toString());

        if (selectedFilters != null) {
            JsonArray filtersValues = new JsonArray();

            // Keeps only the filters switched on, e.g. {"open": true, "promo": false} becomes
            // ["open"].
            Observable.from(selectedFilters.entrySet())
                    .filter(Map.Entry::getValue)
                    .map(Map.Entry::getKey)
                    .subscribe(filtersValues::add);

            addEventParameter(adjustEvent, KEY_FILTER, filtersValues.toString());
        }

        if (cuisineFilters != null) {
            JsonArray cuisineFiltersValues = new JsonArray();

            Observable.from(cuisineFilters)
                    .subscribe(cuisineFiltersValues::add);

            // Each cuisine filter string is copied as-is into a JSON array under the category key.
            addEventParameter(adjustEvent, KEY_CATEGORY, cuisineFiltersValues.toString());
        }

        if (!TextUtils.isEmpty(sort)) {
            addEventParameter(adjustEvent, KEY_SORTING, sort);
        }
    }

    private void addRestaurantCuisineInfo(AdjustEvent adjustEvent, Restaurant restaurant) {
        if (restaurant == null || restaurant.getCuisines() == null) {
            return;
        }

        // Quotes each cuisine and joins them with ", ", e.g. Pizza and Sushi give ["Pizza",
        // "Sushi"]; an empty list still yields "[]". Quotes inside a name are not escaped.
        Observable.from(restaurant.getCuisines())
                .map(cuisine -> "\"" + cuisine + "\"")
                .toList()
                .map(list -> "[" + TextUtils.join(", ", list) + "]")
                .subscribe(s -> addEventParameter(adjustEvent, KEY_CUISINE_NAMES, s));
    }

    private void addRestaurantPaymentMethodInfo(AdjustEvent adjustEvent, Restaurant restaurant) {
        if (restaurant == null) {
            return;
        }

        // Credit support adds both "Credit" and "Paypal"; a restaurant with neither option reports
        // "[]".
        ArrayList<String> paymentMethods = new ArrayList<>();
        if (restaurant.hasCash()) {
            paymentMethods.add("\"Cash\"");
        }
        if (restaurant.hasCredit()) {
            paymentMethods.add("\"Credit\"");
            paymentMethods.add("\"Paypal\"");
        }

        addEventParameter(adjustEvent, KEY_PAYMENT_METHODS, "[" + TextUtils.join(", ", paymentMethods) + "]");
    }

    private void addCartProductInfo(AdjustEvent adjustEvent, CartProduct cartProduct) {
        if (cartProduct == null) {
            return;
        }

        addEventParameter(adjustEvent, KEY_PRODUCT_ID, String.valueOf(cartProduct.getProductId()));
        // The price is taken from the product itself as a string; quantity is not included here.
        addEventParameter(adjustEvent, KEY_PRICE, String.valueOf(cartProduct.getPrice()));
    }

    private void addCartInfo(AdjustEvent adjustEvent, Cart cart) {
        if (cart == null) {
            return;
        }

        // Anything not matched below, including null, stays "Cash". Both credit-card kinds are
        // reported as "Card".
        String paymentMethod = "Cash";
        if(cart.getPaymentMethod() == Cart.PaymentMethod.CASH) {
            paymentMethod = "Cash";
        } else if(cart.getPaymentMethod() == Cart.PaymentMethod.CREDIT_CARD ||
                cart.getPaymentMethod() == Cart.PaymentMethod.PIRAEUS_CREDIT_CARD) {
            paymentMethod = "Card";
        } else if(cart.getPaymentMethod() == Cart.PaymentMethod.PAYPAL) {
            paymentMethod = "PayPal";
        }

        addEventParameter(adjustEvent, KEY_PAYMENT_METHOD, paymentMethod);

        // The product list is serialized through AdjustProduct, so each entry carries id, price,
        // quantity and currency.
        addCartProductsInfo(adjustEvent, cart.getProducts());
    }

    private void addCartProductsInfo(AdjustEvent adjustEvent, List<CartProduct> products) {
        // A null list is treated as empty, so the parameter becomes "[]" rather than being left
        // out.
        if (products == null) {
            products = new ArrayList<>();
        }

        Observable.from(products)
                .map(AdjustProduct::new)
                .toList()
                .map(list -> new Gson().toJson(list))
                .subscribe(s -> {
                    if (!TextUtils.isEmpty(s)) {
                        addEventParameter(adjustEvent, KEY_PRODUCTS, s);
                    }
                });
    }

    static class AdjustProduct {

        @SerializedName("product_id")
        String mProductId;

        @SerializedName("price")
        Double mPrice;

        @SerializedName("quantity")
        int mQuantity;

        @SerializedName("currency")
        String mCurrency;

        /**
         * The currency is fixed to EUR for every product; with Gson defaults, a null price is left
         * out of the JSON.
         */
        AdjustProduct(CartProduct cartProduct) {
            mProductId = cartProduct.getProductId();
            mPrice = cartProduct.getPrice();
            mQuantity = cartProduct.getQuantity();
            mCurrency = "EUR";
        }
    }

    /**
     * Reports the share of the full price that is paid, not the discount, e.g. 8.00 paid of 10.00
     * gives round(80.0) = "80%"; with no discount it is "100%".
     */
    private void addDealInfo(AdjustEvent adjustEvent, ValidatedCart validatedCart) {
        if (validatedCart == null) {
            return;
        }

        double totalPriceWithoutDiscount = validatedCart.getPriceWithoutDiscount();
        double totalPrice = validatedCart.getPrice();

        String deal;
        // A zero or negative price on either side gives "0%", which also prevents dividing by
        // zero.
        if (totalPriceWithoutDiscount > 0 && totalPrice > 0) {
            long ratio = Math.round((totalPrice / totalPriceWithoutDiscount) * 100);
            deal = ratio + "%";
        } else {
            deal = "0%";
        }

        addEventParameter(adjustEvent, KEY_DEAL, deal);
    }

    private void addCouponInfo(AdjustEvent adjustEvent, Cart cart, ValidatedCart validatedCart) {
        if (cart == null || validatedCart == null || TextUtils.isEmpty(cart.getCoupon())) {
            return;
        }

        // Serializes to a single object, e.g. {"id":"SAVE5","value":2.0}, unlike the array built
        // for rejected coupons.
        AdjustCartCoupon coupon = new AdjustCartCoupon(cart.getCoupon(), validatedCart.getCouponDiscount());
        addEventParameter(adjustEvent, KEY_VOUCHER, new Gson().toJson(coupon));
    }

    static class AdjustCartCoupon {

        @SerializedName("id")
        String mId;

        @SerializedName("value")
        double mValue;

        public AdjustCartCoupon(String id, double value) {
            mId = id;
            mValue = value;
        }
    }

    /**
     * Partner-only parameters; every handler in this class that calls this passes type "product"
     * and currency "USD".
     */
    private void addFbInfo(AdjustEvent adjustEvent, String contentId, String type, String currency) {
        adjustEvent.addPartnerParameter(KEY_FB_CONTENT_ID, contentId);
        adjustEvent.addPartnerParameter(KEY_FB_CONTENT_TYPE, type);
        adjustEvent.addPartnerParameter(KEY_FB_CURRENCY, currency);
    }

    /**
     * For the zip-vendor type the id is zip, "_" and restaurant id: zip "12345" with restaurant 42
     * gives "12345_42", no zip gives "42", and a null address gives "".
     */
    private static String getFbContentId(int type, Address address, Restaurant restaurant) {
        StringBuilder str = new StringBuilder();
        if (type == FB_CONTENT_TYPE_ZIP_VENDOR) {
            if (address == null) {
                return str.toString();
            }

            if (!TextUtils.isEmpty(address.getZip())) {
                str.append(address.getZip());
                str.append("_");
            }

            if (restaurant == null) {
                return str.toString();
            }
            str.append(restaurant.getId());
        }

        return str.toString();
    }

    /**
     * Always returns true, so the handler guards stop only on their null checks.
     */
    private boolean isEnabled() {
        return true;
    }

}
