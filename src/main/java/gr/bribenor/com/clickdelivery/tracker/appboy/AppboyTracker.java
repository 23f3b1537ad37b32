/*
 * Forwards tracker events from the EventBus to the Appboy SDK. Each event becomes custom events,
 * custom user attributes or a purchase on the current Appboy user. init must run first: it
 * configures the SDK and registers the singleton, and only then do the @Subscribe handlers receive
 * events. Every handler is gated by canSend, either directly or through changeUser, so nothing is
 * sent while the app instance is missing or nobody is logged in. Order handlers read the selected
 * cart, restaurant and address from CartManager and fan out into private helpers that log several
 * related events.
 */
package gr.bribenor.com.clickdelivery.tracker.appboy;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.AdjustAttribution;
import com.appboy.Appboy;
import com.appboy.AppboyUser;
import com.appboy.configuration.AppboyConfig;
import com.appboy.models.outgoing.AppboyProperties;
import com.appboy.models.outgoing.AttributionData;
import com.appboy.support.AppboyLogger;
import com.clickdelivery.R;

import gr.bribenor.com.clickdelivery.App;
import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.api.model.CartOffer;
import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.api.model.Offer;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.api.model.User;
import gr.bribenor.com.clickdelivery.api.model.UserStatistics;
import gr.bribenor.com.clickdelivery.api.model.ValidatedCart;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

/** Appboy tracker implementation */

public class AppboyTracker {
    /**
     * Singleton created by init; keeping it referenced keeps the registered subscriber reachable
     * for EventBus.
     */
    private static AppboyTracker sInstance;


    /**
     * Call once before any event is posted. A second call registers another instance beside the
     * first, and every event would then be handled by both.
     */
    public static synchronized void init(Context context) {
        // A threshold above every Android log priority, so no SDK log message passes it.
        AppboyLogger.setLogLevel(Integer.MAX_VALUE);

        // The default notification channel name and description come from string resources, as
        // does the FCM sender id used for push registration.
        AppboyConfig appboyConfig = new AppboyConfig.Builder()
                .setDefaultNotificationChannelName(context.getString(R.string.channel_general_name))
                .setDefaultNotificationChannelDescription(context.getString(R.string.channel_general_description))
                .setIsFirebaseCloudMessagingRegistrationEnabled(true)
                .setFirebaseCloudMessagingSenderIdKey(context.getString(R.string.com_appboy_push_fcm_sender_id))
                .build();
        // The SDK is configured before the instance is registered, so no handler can run against
        // an unconfigured SDK.
        Appboy.configure(context, appboyConfig);
        sInstance = new AppboyTracker();
        // From here on EventBus calls each @Subscribe method whose parameter type matches a posted
        // TrackerEvent subclass.
        EventBus.getDefault().register(sInstance);
    }

    /**
     * Resolves the SDK through the application instance kept by App, so App must already be
     * created.
     */
    public static Appboy getAppboy() {
        return Appboy.getInstance(App.getInstance());
    }

    @Subscribe
    public void onLoginEvent(TrackerEvent.LoginEvent event) {
        // The user comes from UserManager, not from the event, so the login must already be stored
        // when the event is posted. The statistics decide between customer and prospect.
        changeUser(UserManager.getInstance().getUser(), event.getUserStatistics());
    }

    @Subscribe
    public void onRegisterStartEvent(TrackerEvent.RegisterStartEvent registerStartEvent) {
        if (!canSend()) {
            return;
        }

        Appboy.getInstance(App.getInstance()).logCustomEvent("app_start_registration");
    }

    @Subscribe
    public void onRegisterEvent(TrackerEvent.RegisterEvent event) {
        // The user switch runs before this method's own canSend check; changeUser performs the
        // same check itself.
        changeUser(UserManager.getInstance().getUser(), event.getUserStatistics());

        if (!canSend()) {
            return;
        }

        Appboy.getInstance(App.getInstance()).logCustomEvent("app_finish_registration");
    }

    @Subscribe
    public void onAppInstalledEvent(TrackerEvent.InstalledEvent event) {
        if (!canSend()) {
            return;
        }

        Appboy.getInstance(App.getInstance()).logCustomEvent("app_installed");
    }

    @Subscribe
    public void RestaurantListLoadedEvent(TrackerEvent.RestaurantListLoadedEvent event) {
        // All values below come from the selected address, so without one nothing is logged.
        if (!canSend() || !CartManager.getInstance().hasSelectedAddress()) {
            return;
        }

        Address address = CartManager.getInstance().getSelectedAddress();
        Appboy appboy = Appboy.getInstance(App.getInstance());

        AppboyUser appboyUser = appboy.getCurrentUser();
        // The attributes hold only the latest search and are overwritten on every list load. The
        // events below keep each search as a separate entry, with the value carried as a property.
        appboyUser.setCustomUserAttribute("app_last_searched_ZIP", address.getZip());
        appboyUser.setCustomUserAttribute("app_last_searched_city", address.getCity());
        appboyUser.setCustomUserAttribute("app_last_searched_area", address.getArea());

        Appboy appboyInstance = Appboy.getInstance(App.getInstance());

        AppboyProperties zipProp = new AppboyProperties();
        zipProp.addProperty("zip", address.getZip());
        appboyInstance.logCustomEvent("app_searched_ZIP", zipProp);

        AppboyProperties cityProp = new AppboyProperties();
        cityProp.addProperty("city", address.getCity());
        appboyInstance.logCustomEvent("app_searched_city", cityProp);
    }

    @Subscribe
    public void onRestaurantLoadedEvent(TrackerEvent.RestaurantLoadedEvent event) {
        if (!canSend() || event.getRestaurant() == null) {
            return;
        }

        Restaurant restaurant = event.getRestaurant();
        AppboyUser appboyUser = Appboy.getInstance(App.getInstance()).getCurrentUser();
        // Same pattern as the list handler: the last-searched attributes are overwritten, and one
        // event per value is logged for history.
        appboyUser.setCustomUserAttribute("app_last_searched_restaurant", restaurant.getTitle());
        appboyUser.setCustomUserAttribute("app_last_searched_restaurant_id", restaurant.getId());

        Appboy appboyInstance = Appboy.getInstance(App.getInstance());

        AppboyProperties titleProp = new AppboyProperties();
        titleProp.addProperty("restaurant", restaurant.getTitle());
        appboyInstance.logCustomEvent("app_searched_restaurant", titleProp);

        AppboyProperties idProp = new AppboyProperties();
        idProp.addProperty("restaurant_id", restaurant.getId());
        appboyInstance.logCustomEvent("app_searched_restaurant_id", idProp);
    }

    @Subscribe
    public void onMenuItemLoadedEvent(TrackerEvent.MenuItemLoadedEvent event) {
        if (!canSend() || event.getMenuItem() == null) {
            return;
        }

        String name = "";
        String code = "";

        if (event.getMenuItem() != null) {
            name = event.getMenuItem().getName();
            code = event.getMenuItem().getCode();

        } else if (event.getCategoryItem() != null) {
            name = event.getCategoryItem().getName();
            code = event.getCategoryItem().getCode();
        }

        AppboyUser appboyUser = Appboy.getInstance(App.getInstance()).getCurrentUser();
        appboyUser.setCustomUserAttribute("app_last_searched_product", name);
        appboyUser.setCustomUserAttribute("app_last_searched_product_id", code);

        Appboy appboyInstance = Appboy.getInstance(App.getInstance());
        AppboyProperties prop = new AppboyProperties();

        prop.addProperty("product", name);
        prop.addProperty("product_id", code);

        // With an offer, its id and tag travel alongside is_offer=true. Without one, only
        // is_offer=false is sent.
        if (event.getOffer() != null) {
            prop.addProperty("is_offer", true);
            prop.addProperty("offer_id", event.getOffer().getId());
            prop.addProperty("offer_tag", event.getOffer().getTag());
        } else {
            prop.addProperty("is_offer", false);
        }

        appboyInstance.logCustomEvent("app_searched_product", prop);
    }

    @Subscribe
    public void onCouponRejectedEvent(TrackerEvent.CouponRejectedEvent event) {
        if (!canSend()) {
            return;
        }
        Appboy.getInstance(App.getInstance()).logCustomEvent("app_voucher_failed");
    }

    @Subscribe
    public void onAddCartProductEvent(TrackerEvent.AddCartProductEvent event) {
        if(!canSend() || event.getCartProduct() == null){
            return;
        }

        AppboyUser appboyUser = Appboy.getInstance(App.getInstance()).getCurrentUser();
        CartManager cartManager = CartManager.getInstance();
        // Assumes a restaurant is selected whenever a product is added, since
        // getSelectedRestaurant is dereferenced without a check.
        appboyUser.setCustomUserAttribute("app_last_abandoned_cart_restaurant", cartManager.getSelectedRestaurant().getTitle());
        appboyUser.setCustomUserAttribute("app_last_abandoned_cart_cuisine", cartManager.getSelectedRestaurant().getBasicCuisine());

        // Name of the product with the highest total price in the cart
        cartManager.allProducts()
                .reduce((CartProduct a, CartProduct b)-> {
                    // Keeps the product with the larger price times quantity. For example,
                    // 3.0×2=6.0 beats 5.0×1=5.0. On a tie b, the later product, wins. An empty
                    // cart makes reduce emit nothing, so the attribute is left as it was.
                    return (a.getPrice()*a.getQuantity() > b.getPrice()*b.getQuantity() ? a : b);
                })
                .map(CartProduct::getName)
                .subscribe((String productName) -> {
                    appboyUser.setCustomUserAttribute("app_last_abandoned_cart_product_name", productName);
                });

        AppboyProperties properties = new AppboyProperties();
        // The event carries the product just added, which may differ from the top-priced product
        // stored above.
        properties.addProperty("product", event.getCartProduct().getName());
        Appboy.getInstance(App.getInstance()).logCustomEvent("app_add_to_basket", properties);
    }

    @Subscribe
    public void onCartClearedEvent(TrackerEvent.CartClearedEvent event) {
        if(!canSend()){
            return;
        }

        AppboyUser appboyUser = Appboy.getInstance(App.getInstance()).getCurrentUser();
        // Clears the same three attributes that onAddCartProductEvent sets. trackOrderEvent clears
        // them too once an order is sent.
        appboyUser.unsetCustomUserAttribute("app_last_abandoned_cart_cuisine");
        appboyUser.unsetCustomUserAttribute("app_last_abandoned_cart_restaurant");
        appboyUser.unsetCustomUserAttribute("app_last_abandoned_cart_product_name");
    }

    @Subscribe
    public void onAcquisitionEvent(TrackerEvent.AcquisitionEvent event) {
        if (!canSend()) {
            return;
        }

        // Any type other than REAL is reported as an in-app acquisition.
        String eventName = "app_inapp_acquisition";
        if(event.getType() == TrackerEvent.AcquisitionEvent.Type.REAL){
            eventName = "app_real_acquisition";
        }
        Appboy.getInstance(App.getInstance()).logCustomEvent(eventName);
    }

    @Subscribe
    public void onOrderSentEvent(TrackerEvent.OrderSentEvent event) {
        if (!canSend() || event.getCart() == null || event.getValidatedCart() == null) {
            return;
        }

        // trackOrderEvent clears the abandoned-cart attributes and logs app_order. The address and
        // restaurant events follow only when a selection exists.
        trackOrderEvent(event.getOrderId(), event.getCart(), event.getValidatedCart());

        if (CartManager.getInstance().hasSelectedAddress()) {
            trackOrderedAddressEvent(CartManager.getInstance().getSelectedAddress());
        }

        if (CartManager.getInstance().hasSelectedRestaurant()) {
            trackOrderedRestaurantEvent(CartManager.getInstance().getSelectedRestaurant());
        }

        // The voucher event is logged only for a non-null, non-empty coupon. Its value comes from
        // the validated cart's coupon discount.
        if (!TextUtils.isEmpty(event.getCart().getCoupon())) {
            AppboyProperties properties = new AppboyProperties();
            properties.addProperty("voucher", event.getCart().getCoupon());
            properties.addProperty("voucher_value_\u20ac", event.getValidatedCart().getCouponDiscount());
            Appboy.getInstance(App.getInstance()).logCustomEvent("app_voucher_redeemed", properties);
        }

        Appboy.getInstance(App.getInstance());

        // Stores the enum's toString, not the Cash/Card/PayPal label that getPaymentMethodString
        // gives the order events. It needs a non-null payment method.
        Appboy.getInstance(App.getInstance())
                .getCurrentUser()
                .setCustomUserAttribute("app_last_order_payment_method", event.getCart().getPaymentMethod().toString());
    }

    @Subscribe
    public void onOrderCompletedEvent(TrackerEvent.OrderCompletedEvent event) {
        // Only an accepted order becomes a purchase; a missing status or one that is not accepted
        // is ignored.
        if (!canSend() || event.getOrderStatus() == null || !event.getOrderStatus().isAccepted()) {
            return;
        }

        CartManager cartManager = CartManager.getInstance();
        Appboy appboy = Appboy.getInstance(App.getInstance());
        AppboyProperties purchaseProperties = new AppboyProperties();

        if (cartManager.hasSelectedAddress()) {
            // The address is stored as a five-element array, ordered zip, area, city, street and
            // street number, and is also copied into the purchase properties.
            Address address = cartManager.getSelectedAddress();

            // Address attribute
            appboy.getCurrentUser().setCustomAttributeArray("app_user_delivery_address", new String[]{
                    address.getZip(),
                    address.getArea(),
                    address.getCity(),
                    address.getStreet(),
                    address.getStreetNumber(),
            });

            // Address properties
            purchaseProperties.addProperty("zip", address.getZip());
            purchaseProperties.addProperty("city", address.getCity());
            purchaseProperties.addProperty("area", address.getArea());
            purchaseProperties.addProperty("street", address.getStreet());
            purchaseProperties.addProperty("street_no", address.getStreetNumber());
        }

        // User name properties
        if (UserManager.getInstance().isLoggedIn()) {
            // Name and phone are attached only for a logged-in user, which canSend has already
            // required.
            User user = UserManager.getInstance().getUser();
            purchaseProperties.addProperty("first_user_name", user.getFirstName());
            purchaseProperties.addProperty("last_user_name", user.getLastName());
            purchaseProperties.addProperty("phone_number", user.getCellphone());
        }
        if (cartManager.hasSelectedRestaurant()) {
            purchaseProperties.addProperty("restaurant", cartManager.getSelectedRestaurant().getTitle());
        }

        // Payment properties
        if (event.getCart() != null) {
            Cart cart = event.getCart();
            // Mapped through getPaymentMethodString, so the purchase carries a Cash, Card or
            // PayPal label.
            purchaseProperties.addProperty("payment_method", getPaymentMethodString(cart.getPaymentMethod()));
            // TextUtils.isEmpty treats null and "" alike. The has_coupon flag in trackOrderEvent
            // tests only for null, so an empty coupon gives false here and true there.
            purchaseProperties.addProperty("voucher_used", !TextUtils.isEmpty(cart.getCoupon()));
        }

        purchaseProperties.addProperty("platform", "Android");

        // The validated cart's price becomes the EUR amount. event.getValidatedCart() must be
        // non-null here, because only the status is checked above.
        appboy.logPurchase("clickdelivery", "EUR", new BigDecimal(event.getValidatedCart().getPrice()), purchaseProperties);

        // Log each offer in the order
        if (!Utils.isEmpty(event.getCartOffers())) {
            // Logs one app_ordered_offer event per cart offer, each with the offer's id, title and
            // tag.
            Observable.from(event.getCartOffers())
                    .map(CartOffer::getOffer)
                    .map((Offer offer) -> {
                        AppboyProperties offerProperties = new AppboyProperties();
                        offerProperties.addProperty("offer_id", offer.getId());
                        offerProperties.addProperty("offer_name", offer.getTitle());
                        offerProperties.addProperty("offer_tag", offer.getTag());
                        return offerProperties;
                    })
                    .subscribe((AppboyProperties offerProperties) -> {
                        appboy.logCustomEvent("app_ordered_offer", offerProperties);
                    });
        }
        // Promotes the user to customer after an accepted order. changeUser sets the same value
        // when the statistics report Android orders.
        appboy.getCurrentUser().setCustomUserAttribute("app_user_status", "customer");
    }

    @Subscribe
    public void onUserOrderRatingOpened(TrackerEvent.UserOrderRatingOpened event) {
        if (!canSend()) {
            return;
        }

        Appboy.getInstance(App.getInstance()).logCustomEvent("app_rated_order");
    }

    @Subscribe
    public void onUserOrderRatingSubmitted(TrackerEvent.UserOrderRatingSubmittedEvent event) {
        if (!canSend()) {
            return;
        }

        // The pattern gives local time with a numeric zone offset such as +0200. The default
        // locale decides the digits used.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
        String currentDate = simpleDateFormat.format(new Date());
        Appboy.getInstance(App.getInstance()).getCurrentUser().setCustomUserAttribute("app_last_rating_date", currentDate);
    }

    @Subscribe
    public void onAttributionChangedEvent(TrackerEvent.AttributionChangedEvent event) {
        if (!canSend()) {
            return;
        }

        AdjustAttribution attr = event.getAttribution();
        // Copies Adjust's network, campaign, ad group and creative into Appboy's attribution data
        // in that order.
        Appboy.getInstance(App.getInstance()).getCurrentUser().setAttributionData(new AttributionData(
                attr.network,
                attr.campaign,
                attr.adgroup,
                attr.creative
        ));
    }

    @Subscribe
    public void onScreenEvent(TrackerEvent.ScreenEvent event) {
        if (!canSend()) {
            return;
        }

        Appboy.getInstance(App.getInstance());
        // A single attribute overwritten on each screen, so it holds only the most recent screen
        // type.
        Appboy.getInstance(App.getInstance())
                .getCurrentUser().setCustomUserAttribute("app_page_view", event.getScreenType().toString());
    }

    /**
     * Both conditions must hold: events from anonymous users, or events arriving before App
     * exists, are dropped.
     */
    private boolean canSend() {
        return App.getInstance() != null &&
                UserManager.getInstance().isLoggedIn();
    }

    /**
     * Called from onOrderSentEvent after its own checks, and repeats the canSend check.
     */
    private void trackOrderEvent(long orderId, Cart cart, ValidatedCart validatedCart) {
        if (!canSend()) {
            return;
        }

        CartManager cartManager = CartManager.getInstance();
        AppboyUser appboyUser = Appboy.getInstance(App.getInstance()).getCurrentUser();

        appboyUser.unsetCustomUserAttribute("app_last_abandoned_cart_cuisine");
        appboyUser.unsetCustomUserAttribute("app_last_abandoned_cart_restaurant");
        appboyUser.unsetCustomUserAttribute("app_last_abandoned_cart_product_name");

        // Uses the device's local hour. Hours 8 through 15 count as Lunch; for example 15:59 gives
        // 15 and Lunch, while 16:00 or 03:00 give Dinner.
        int hour_of_day = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour_of_day >= 8 && hour_of_day < 16) {
            appboyUser.setCustomUserAttribute("app_last_ordered_daytime", "Lunch");
        } else {
            appboyUser.setCustomUserAttribute("app_last_ordered_daytime", "Dinner");
        }

        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("order_id", orderId);

        if (UserManager.getInstance().isLoggedIn()) {
            appboyUser.setCustomUserAttribute("app_phone_number", UserManager.getInstance().getUser().getCellphone());
            // The user id is sent as an int, through intValue on the boxed id.
            properties.addProperty("user_id", UserManager.getInstance().getUser().getId().intValue());
        }

        if (cartManager.hasSelectedRestaurant()) {
            Restaurant restaurant = cartManager.getSelectedRestaurant();

            appboyUser.setCustomUserAttribute("app_last_ordered_restaurant", restaurant.getTitle());
            appboyUser.setCustomUserAttribute("app_last_ordered_restaurant_id", restaurant.getId());
            appboyUser.setCustomUserAttribute("app_last_ordered_cuisine_name ", restaurant.getBasicCuisine());

            // restaurant_id comes from the cart, while the attribute id above comes from the
            // selected restaurant object.
            properties.addProperty("restaurant_id", cart.getRestaurantId());
            properties.addProperty("restaurant_name", restaurant.getTitle());
            properties.addProperty("cuisine", restaurant.getBasicCuisine());
        }

        if (cartManager.hasSelectedAddress()) {
            Address address = cartManager.getSelectedAddress();

            appboyUser.setCustomUserAttribute("app_last_ordered_ZIP", address.getZip());
            appboyUser.setCustomUserAttribute("app_last_ordered_city", address.getCity());
            appboyUser.setCustomUserAttribute("app_last_ordered_area", address.getArea());

            properties.addProperty("city", address.getCity());
            properties.addProperty("area", address.getArea());
            properties.addProperty("zip", address.getZip());
        }

        // True for any non-null coupon, including an empty string.
        properties.addProperty("has_coupon", cart.getCoupon() != null);
        // order_value is the validated cart's price, the same figure later used as the purchase
        // amount.
        properties.addProperty("order_value", validatedCart.getPrice());
        properties.addProperty("payment_method", getPaymentMethodString(cart.getPaymentMethod()));

        Appboy.getInstance(App.getInstance()).logCustomEvent("app_order", properties);

    }

    /**
     * Reached only from onOrderSentEvent after hasSelectedAddress and canSend have passed, so the
     * address is present.
     */
    private void trackOrderedAddressEvent(Address address) {
        if (!canSend() && address == null) {
            return;
        }

        Appboy appboy = Appboy.getInstance(App.getInstance());

        AppboyProperties zipProp = new AppboyProperties();
        zipProp.addProperty("zip", address.getZip());
        appboy.logCustomEvent("app_ordered_ZIP", zipProp);

        AppboyProperties cityProp = new AppboyProperties();
        cityProp.addProperty("city", address.getCity());
        appboy.logCustomEvent("app_ordered_city", cityProp);
    }

    /**
     * Reached only from onOrderSentEvent after hasSelectedRestaurant and canSend have passed. It
     * logs the id and the title as two separate events.
     */
    private void trackOrderedRestaurantEvent(Restaurant restaurant) {
        if (!canSend() && restaurant == null) {
            return;
        }

        Appboy appboy = Appboy.getInstance(App.getInstance());

        AppboyProperties restaurantIdProp = new AppboyProperties();
        restaurantIdProp.addProperty("restaurant_id", restaurant.getId());
        appboy.logCustomEvent("app_ordered_restaurant_id", restaurantIdProp);

        AppboyProperties restaurantProp = new AppboyProperties();
        restaurantProp.addProperty("restaurant", restaurant.getTitle());
        appboy.logCustomEvent("app_ordered_restaurant", restaurantProp);
    }

    /**
     * Change user profile.
     *
     * @param user New user profile.
     */
    private void changeUser(User user) {
        // Passes null statistics, so the user is marked as a prospect.
        changeUser(user, null);
    }

    /**
     * Change user profile.
     *
     * @param user New user profile.
     * @param statistics User statistics
     */
    private void changeUser(User user, UserStatistics statistics) {
        // A null user, or a state where canSend fails, leaves the current Appboy user unchanged.
        if (!canSend() || user == null) {
            return;
        }

        Appboy appboy = Appboy.getInstance(App.getInstance());
        // The Appboy external id is the user's id as a string. Switching must happen before the
        // attribute writes below so that they attach to this user.
        appboy.changeUser(String.valueOf(user.getId()));

        AppboyUser appboyUser = appboy.getCurrentUser();
        appboyUser.setFirstName(user.getFirstName());
        appboyUser.setLastName(user.getLastName());
        appboyUser.setEmail(user.getEmail());

        // Only Android orders count. Null statistics or zero Android orders give prospect, for
        // example a user whose orders were all placed on other platforms.
        if (statistics != null && statistics.getAndroidOrders() > 0) {
            appboyUser.setCustomUserAttribute("app_user_status", "customer");
        }
        else {
            appboyUser.setCustomUserAttribute("app_user_status", "prospect");
        }
    }

    /**
     * CREDIT_CARD and the other card constant map to Card and PAYPAL to PayPal. Any other value,
     * null included, falls back to Cash.
     */
    private String getPaymentMethodString(Cart.PaymentMethod paymentMethod) {
        String method = "Cash";
        if (paymentMethod == Cart.PaymentMethod.CREDIT_CARD || paymentMethod == Cart.PaymentMethod.PIRAEUS_CREDIT_CARD) {
            method = "Card";
        } else if (paymentMethod == Cart.PaymentMethod.PAYPAL) {
            method = "PayPal";
        }
        return method;
    }
}
