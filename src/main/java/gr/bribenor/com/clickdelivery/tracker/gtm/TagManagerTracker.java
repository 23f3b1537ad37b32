/*
 * Forwards the app's analytics events from the EventBus to a Google Tag Manager data layer. init
 * opens the container with a bundled default and registers one instance as both the container
 * callback and an EventBus subscriber. Each @Subscribe handler turns its event, plus state read
 * from CartManager and UserManager, into a named map of data-layer keys and hands it to pushEvent.
 * Until the container-available listener fires, pushEvent parks these maps in a buffer keyed by
 * event name. The listener then replays them in insertion order, dispatches them and drops the
 * buffer. Shared helpers add the address, cart value, attribution, campaign, referrer and pinata
 * keys, so every handler uses the same key names.
 */
package gr.bribenor.com.clickdelivery.tracker.gtm;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.adjust.sdk.AdjustAttribution;
import com.clickdelivery.R;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.api.model.CartOffer;
import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.api.model.Pinata;
import gr.bribenor.com.clickdelivery.api.model.PinataOffer;
import gr.bribenor.com.clickdelivery.api.model.Provisioning;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.api.model.RestaurantFeaturedMenuItem;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.tracker.event.ScreenType;
import gr.bribenor.com.clickdelivery.ui.mvp.view.LoginView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

/**
 * init keeps no static reference to the instance it creates; the instance is reached only as the
 * container result callback and as an EventBus subscriber.
 */
public class TagManagerTracker implements ResultCallback<ContainerHolder> {

    /**
     * An android-app referrer with this authority is reported by transformReferrer as google_app.
     */
    private static final String PACKAGE_NAME_QUICK_SEARCH_BOX = "com.google.android.googlequicksearchbox";
    /**
     * An android-app referrer with this authority makes transformReferrer return null, so
     * onOpenedEvent pushes no referrer key.
     */
    private static final String PACKAGE_NAME_APP_CRAWLER = "com.google.appcrawler";
    /**
     * An http or https referrer with exactly this host is reported as google.com; any other host
     * is reported as it is.
     */
    private static final String HOST_GOOGLE_COM = "www.google.com";
    /**
     * These are the only referrer schemes transformReferrer recognises; the switch returns null
     * for any other scheme.
     */
    private static final String SCHEME_ANDROID_APP = "android-app";
    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";

    /**
     * A null value makes isEnabled false, which turns every handler and pushEvent into a no-op;
     * the constructor sets it from init.
     */
    private TagManager mTagManager;
    /**
     * The container-available listener sets this to true once and nothing resets it; while it is
     * false, pushEvent buffers instead of pushing.
     */
    private boolean mContainerAvailable = false;
    /**
     * Holds events pushed before the container is available. pushEvent creates it lazily, and the
     * listener sets it back to null after the flush. It is a LinkedHashMap, so the replay follows
     * insertion order.
     */
    private Map<String, Map<String,Object>> mDLEventBuffer;

    /**
     * The constructor is private, so instances come only from init, which also wires up the
     * container callback and the bus registration.
     */
    private TagManagerTracker(TagManager tagManager) {
        this.mTagManager = tagManager;
    }

    /**
     * Each call creates and registers another instance, and every registered instance handles
     * every bus event on its own. The class-level lock only stops two calls from interleaving.
     */
    public static synchronized void init(Context applicationContext) {
        TagManager tagMgr = TagManager.getInstance(applicationContext);
        String containerId = applicationContext.getString(R.string.gtm_container_id);
        TagManagerTracker instance = new TagManagerTracker(tagMgr);
        // The raw resource is the bundled default container that the library uses while it fetches
        // the published container for this id.
        PendingResult<ContainerHolder> pendingResult = tagMgr.openContainer(containerId, R.raw.gtm_default_container);
        // onResult receives the holder, or a holder with a failed status once the two-second wait
        // runs out.
        pendingResult.setResultCallback(instance, 2, TimeUnit.SECONDS);
        // From here on every @Subscribe handler receives bus events; their pushes go into the
        // buffer until the listener in onResult sets mContainerAvailable.
        EventBus.getDefault().register(instance);
    }

    @Override
    public void onResult(ContainerHolder containerHolder) {
        // The holder is handed to ContainerHolderSingleton before the status check, so this
        // happens even when loading failed.
        ContainerHolderSingleton.setContainerHolder(containerHolder);
        // On failure no listener is installed, so mContainerAvailable stays false and pushEvent
        // keeps buffering every later event.
        if (!containerHolder.getStatus().isSuccess()) {
            return;
        }
        // This listener is the only place that ends the buffering phase; it runs once the holder
        // reports that a container is available.
        containerHolder.setContainerAvailableListener((holder, containerName) -> {
            holder.refresh();
            // The flag is set before the flush, so any push made during the replay goes straight
            // to the data layer and not back into the map being iterated.
            mContainerAvailable = true;
            // Flush events collected before the container was available
            if (mDLEventBuffer != null) {
                // Observable.from with no scheduler iterates synchronously, so all buffered events
                // are pushed before dispatch runs below.
                Observable.from(mDLEventBuffer.entrySet()).subscribe(entry -> {
                    pushEvent(entry.getKey(), entry.getValue());
                });
                // dispatch sends the replayed hits right away instead of leaving them for the next
                // scheduled dispatch.
                mTagManager.dispatch();
                // The buffer is cleared so the flush happens once; later calls to pushEvent see
                // mContainerAvailable as true and never recreate it.
                mDLEventBuffer = null;
            }
        });
        // Asks for a fresh container as soon as the holder is ready; the listener above refreshes
        // again once a container becomes available.
        containerHolder.refresh();
    }

    @Subscribe
    public void onInstalledEvent(TrackerEvent.InstalledEvent event) {
        if (!isEnabled()) {
            return;
        }
        // Attribution keys are added only when the event carries attribution; without it,
        // app.installed goes out with an empty map.
        Map<String, Object> params = new HashMap<>();
        addAttributionParams(params, event.getAttribution());
        pushEvent("app.installed", params);
    }

    @Subscribe
    public void onOpenedEvent(TrackerEvent.OpenedEvent event) {
        if (!isEnabled()) {
            return;
        }
        // isDeepLink is true exactly when the open carries a URI, and the URI's campaign keys are
        // added only in that case.
        boolean isDeepLink = false;
        Map<String, Object> params = new HashMap<>();
        addAttributionParams(params, event.getAttribution());
        if (event.getUri() != null) {
            isDeepLink = true;
            addUriParams(params, event.getUri());
        }
        params.put("isDeepLink", isDeepLink);
        // A null referrer URI becomes direct. Referrers that transformReferrer maps to null leave
        // the referrer key out altogether, instead of sending null.
        String referrer = transformReferrer(event.getReferrer());
        if (referrer != null) {
            params.put("referrer", referrer);
        }
        pushEvent("app.opened", params);
    }

    @Subscribe
    public void onScreenEvent(TrackerEvent.ScreenEvent event) {
        if (!isEnabled()) {
            return;
        }
        Map<String, Object> params = DataLayer.mapOf(
                "screenType", event.getScreenType().toString(),
                "screenName", event.getScreenName()
            );
        // UserManager is read when the event is pushed; userId is added only for a logged-in user,
        // while userLoggedIn is always present.
        if (UserManager.getInstance().isLoggedIn()) {
            params.put("userLoggedIn", true);
            params.put("userId", UserManager.getInstance().getUser().getId());
        } else {
            params.put("userLoggedIn", false);
        }
        pushEvent("screen.loaded", params);
    }

    @Subscribe
    public void onRegisterStartEvent(TrackerEvent.RegisterStartEvent event) {
        if (!isEnabled()) {
            return;
        }
        // Pushed with an empty map, so the event name alone carries the information.
        pushEvent("register.started", DataLayer.mapOf());
    }

    @Subscribe
    public void onRegisterEvent(TrackerEvent.RegisterEvent event) {
        // The event is dropped silently unless UserManager already reports a logged-in user,
        // because the user id is read from UserManager and not from the event.
        if (isEnabled() && UserManager.getInstance().isLoggedIn()) {
            pushEvent("register.completed", DataLayer.mapOf(
                    "userId", UserManager.getInstance().getUser().getId(),
                    "registrationType", "Email"
            ));
        }
    }

    @Subscribe
    public void onRegisterFailedEvent(TrackerEvent.RegisterFailedEvent event) {
        if (!isEnabled()) {
            return;
        }
        // registrationType is fixed to Email for both completed and failed registrations. The
        // error key is spelled registration_error_message.
        pushEvent("register.failed", DataLayer.mapOf(
           "registration_error_message", event.getErrorMessage(),
           "registrationType", "Email"
        ));
    }

    @Subscribe
    public void onLoginEvent(TrackerEvent.LoginEvent event) {
        // A logged-in user is required because userId comes from UserManager, not from the event.
        if (!isEnabled() || !UserManager.getInstance().isLoggedIn()) {
            return;
        }
        LoginView.LoginType loginType = event.getLoginType();
        // A missing login type is reported as NORMAL, both here and in onLoginFailedEvent.
        if (loginType == null) {
            loginType = LoginView.LoginType.NORMAL;
        }
        // -1 stands for an unknown order count when the event has no user statistics, which keeps
        // it apart from a real count of 0.
        int totalOrders = -1;
        if (event.getUserStatistics() != null) {
            totalOrders = event.getUserStatistics().getTotalOrders();
        }
        pushEvent("login.succeeded", DataLayer.mapOf(
            "userId", UserManager.getInstance().getUser().getId(),
            "loginType", loginType.toString(),
            "userTotalOrders", totalOrders
        ));
    }

    @Subscribe
    public void onLoginFailedEvent(TrackerEvent.LoginFailedEvent event) {
        if (!isEnabled()) {
            return;
        }
        LoginView.LoginType loginType = event.getLoginType();
        if (loginType == null) {
            loginType = LoginView.LoginType.NORMAL;
        }
        pushEvent("login.failed", DataLayer.mapOf(
            "loginErrorMessage", event.getErrorMessage(),
            "loginType", loginType.toString()
        ));
    }

    @Subscribe
    public void onLogoutEvent(TrackerEvent.LogoutEvent event) {
        if (!isEnabled()) {
            return;
        }
        // The id comes from the event's user, not from UserManager, so the event must carry a
        // non-null user.
        pushEvent("logout.submitted", DataLayer.mapOf("userId", event.getUser().getId()));
    }

    @Subscribe
    public void onAddressSavedEvent(TrackerEvent.AddressSavedEvent event) {
        // A null address drops the event entirely, so a saved-address event never goes out without
        // its location keys.
        if (!isEnabled() || event.getAddress() == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        addAddressParams(params, event.getAddress());
        // wasUpdate picks between the update name and the first-save name; both carry the same
        // address keys.
        pushEvent(event.wasUpdate() ? "address_update.submitted" : "address.submitted", params);
    }

    @Subscribe
    public void onRestaurantListLoadedEvent(TrackerEvent.RestaurantListLoadedEvent event) {
        if (!isEnabled() || event.getRestaurants() == null) {
            return;
        }
        // category holds the basic_cuisine list from the multi-filters. It is null when there are
        // no multi-filters or when that key is absent.
        Object category = null;
        Map<String, List<String>> multiFilters = event.getSelectedMultiFilters();
        if (multiFilters != null) {
            category = multiFilters.get("basic_cuisine");
        }
        // A non-empty list sends its size and the list itself, and null sends all for both keys.
        // An empty list sends all for the count but the empty list for the selection. For example,
        // two selected cuisines send quantity 2.
        Map params = DataLayer.mapOf(
                "shopCategorySelectedQuantity", category != null && !((List<String>) category).isEmpty() ? ((List<String>) category).size() : "all",
                "shopCategorySelected", category != null ? category : "all",
                "shopSortingSelected", !TextUtils.isEmpty(event.getSort()),
                "shopQuantityShown", event.getRestaurants().size()
        );
        // Each filter entry whose Boolean value is true overwrites shopFilteringSelected with the
        // whole entry, so only the last true entry survives. A map with no true entry leaves the
        // key unset; false is sent only when the map is null.
        if (event.getSelectedFilters() != null) {
            Observable.from(event.getSelectedFilters().entrySet()).filter(Map.Entry::getValue).subscribe(entry -> {
                params.put("shopFilteringSelected", entry);
            });
        } else {
            params.put("shopFilteringSelected", false);
        }
        // The address comes from CartManager's selected address, not from the event; a null
        // address adds no location keys.
        addAddressParams(params, CartManager.getInstance().getSelectedAddress());

        // This first pass only counts the promoted shops; every promo entry below carries that
        // count as promotions.
        List<Restaurant> promotedShops = new ArrayList<>();
        for (Restaurant r : event.getRestaurants()) {
            if (r.isPromoted()) {
                promotedShops.add(r);
            }
        }
        int promotions = promotedShops.size();
        if (promotions > 0) {
            List<Object> promotedShopsTags = DataLayer.listOf();
            // Positions count promoted shops only and start at 1. With shops A promoted, B plain
            // and C promoted, A gets 1 and C gets 2, and both carry promotions 2.
            int position = 1;
            for (Restaurant r : event.getRestaurants()) {
                if (r.isPromoted()) {
                    Map<String, Object> promo = DataLayer.mapOf();
                    promo.put("id", Long.toString(r.getId()));
                    promo.put("name", "Promoted Shops");
                    promo.put("creative", r.getTitle());
                    promo.put("position", Integer.toString(position));
                    promo.put("locationArea", r.getAddress());
                    promo.put("promotions", Integer.toString(promotions));
                    promotedShopsTags.add(promo);
                    ++position;
                }
            }
            // This is an ecommerce promotion impression, pushed before shop_list so that both
            // promotion events come before the list event.
            pushEvent("promotionView", DataLayer.mapOf(
                    "ecommerce", DataLayer.mapOf(
                            "currencyCode", "EUR",
                            "promoView", DataLayer.mapOf(
                                    "promotions", promotedShopsTags
                            )
                    )
            ));
        }

        // Featured items are numbered from 1 over all featured items. Their promotions value is
        // the promoted-shop count from above, which is 0 when no shop in the list is promoted.
        if (event.getRestaurantFeaturedMenuItems().size() > 0) {
            List<Object> featuredShopsTags = DataLayer.listOf();
            int position = 1;
            for (RestaurantFeaturedMenuItem r : event.getRestaurantFeaturedMenuItems()) {
                Map<String, Object> promo = DataLayer.mapOf();
                promo.put("id", Long.toString(r.getRestaurantId()));
                promo.put("name", "Featured Items");
                promo.put("creative", r.getRestaurantName());
                promo.put("position", Integer.toString(position));
                promo.put("promotions", Integer.toString(promotions));
                featuredShopsTags.add(promo);
                ++position;
            }
            // This uses the same event name as the promoted-shops push. If both happen before the
            // container is available, the buffer keeps only this later map, in the first map's
            // slot.
            pushEvent("promotionView", DataLayer.mapOf(
                    "ecommerce", DataLayer.mapOf(
                            "currencyCode", "EUR",
                            "promoView", DataLayer.mapOf(
                                    "promotions", featuredShopsTags
                            )
                    )
            ));
        }

        // isUpdate selects the event name; params was filled in before the promotion pushes, and
        // those pushes do not change it.
        pushEvent(event.isUpdate() ? "shop_list.updated" : "shop_list.loaded", params);
    }

    @Subscribe
    public void onRestaurantClickedEvent(TrackerEvent.RestaurantClickedEvent event) {
        if (!isEnabled() || event.getRestaurant() == null) {
            return;
        }
        Restaurant restaurant = event.getRestaurant();
        // The same shop.clicked keys are pushed for featured-item clicks, which send fixed
        // sponsoring and open values.
        Map<String, Object> params = DataLayer.mapOf(
                "shopId", restaurant.getId(),
                "shopSponsoring", restaurant.isPromoted(),
                "shopOpen", restaurant.isOpen()
        );
        addAddressParams(params, CartManager.getInstance().getSelectedAddress());
        pushEvent("shop.clicked", params);

        // promotions counts the promoted shops in the whole list the click came from, the same
        // count that promotionView sends for that list.
        List<Restaurant> promotedShops = new ArrayList<>();
        for (Restaurant r : event.getRestaurantList()) {
            if (r.isPromoted()) {
                promotedShops.add(r);
            }
        }
        int promotions = promotedShops.size();
        // The pushed position is the event's position plus one; for example, a position of 0 is
        // sent as "1".
        int position = event.getPosition() + 1;
        // promotionClick follows shop.clicked only for promoted shops. A restaurant with no
        // address sends a null locationArea.
        if (restaurant.isPromoted()) {
            pushEvent("promotionClick", DataLayer.mapOf(
                    "ecommerce", DataLayer.mapOf(
                            "promoClick", DataLayer.mapOf(
                                    "promotions", DataLayer.listOf(
                                            DataLayer.mapOf(
                                                    "id", Long.toString(restaurant.getId()),
                                                    "name", "Promoted Shops",
                                                    "creative", restaurant.getTitle(),
                                                    "position", Integer.toString(position),
                                                    "locationArea", event.getRestaurant().getAddress() != null ? event.getRestaurant().getAddress().getArea() : null,
                                                    "promotions", Integer.toString(promotions)
                                            )
                                    )
                            )
                    )
            ));
        }
    }

    @Subscribe
    public void onFeaturedItemClickedEvent(TrackerEvent.FeaturedItemClicked event) {
        if (!isEnabled() || event.getFeaturedMenuItem() == null) {
            return;
        }
        RestaurantFeaturedMenuItem restaurantFeaturedMenuItem = event.getFeaturedMenuItem();
        // Featured items are always reported as sponsored and open, without looking at any
        // restaurant object.
        Map<String, Object> params = DataLayer.mapOf(
                "shopId", restaurantFeaturedMenuItem.getRestaurantId(),
                "shopSponsoring", true,
                "shopOpen", true
        );
        addAddressParams(params, CartManager.getInstance().getSelectedAddress());
        pushEvent("shop.clicked", params);

        // The position is the featured position plus one. promotions is the featured-item count
        // the event carries, not a promoted-shop count.
        pushEvent("promotionClick", DataLayer.mapOf(
                "ecommerce", DataLayer.mapOf(
                        "promoClick", DataLayer.mapOf(
                                "promotions", DataLayer.listOf(
                                        DataLayer.mapOf(
                                                "id", Long.toString(restaurantFeaturedMenuItem.getRestaurantId()),
                                                "name", "Featured Items",
                                                "creative", restaurantFeaturedMenuItem.getRestaurantName(),
                                                "position", Integer.toString(event.getFeaturedPosition() + 1),
                                                "promotions", Integer.toString(event.getFeaturedItemSize())
                                        )
                                )
                        )
                )
        ));
    }

    @Subscribe
    public void onRestaurantLoadedEvent(TrackerEvent.RestaurantLoadedEvent event) {
        if (!isEnabled() || event.getRestaurant() == null) {
            return;
        }
        Restaurant restaurant = event.getRestaurant();
        // shopClosePreorder is always false, and shopCategoryQuantity is 0 when the cuisine list
        // is null.
        Map<String, Object> params = DataLayer.mapOf(
                "shopId", restaurant.getId(),
                "shopSponsoring", restaurant.isPromoted(),
                "shopName", restaurant.getTitle(),
                "shopCategoryQuantity", restaurant.getCuisines() != null ? restaurant.getCuisines().size() : 0,
                "shopRatingQuality", restaurant.getAverageRating(),
                "shopRatingQuantity", restaurant.getNumRatings(),
                "shopOpen", restaurant.isOpen(),
                "shopClosePreorder", false,
                "shopMinimumOrderValue", restaurant.getMinimumOrder(),
                "shopDeliveryFee", restaurant.getDeliveryCost(),
                "currencyCode", "EUR"
        );
        addAddressParams(params, CartManager.getInstance().getSelectedAddress());
        pushEvent("shop_details.loaded", params);
    }

    @Subscribe
    public void onRestaurantRatingListOpenedEvent(TrackerEvent.RestaurantRatingListOpenedEvent event) {
        // A negative restaurant id drops the event; the rating handlers below use the same guard.
        if (!isEnabled() || event.getRestaurantId() < 0) {
            return;
        }
        // screenName is the ScreenType constant itself here, not its toString result as in
        // onScreenEvent.
        pushEvent("view_infos.clicked", DataLayer.mapOf(
                "infoTab", "reviews",
                "shopId", event.getRestaurantId(),
                "screenName", ScreenType.SHOP_DETAILS
        ));
    }

    @Subscribe
    public void onRestaurantRatingInfoEvent(TrackerEvent.RestaurantInfoOpenedEvent event) {
        if (!isEnabled() || event.getRestaurantId() < 0) {
            return;
        }
        pushEvent("view_infos.clicked", DataLayer.mapOf(
                "infoTab", "shop_info",
                "shopId", event.getRestaurantId(),
                "screenName", ScreenType.SHOP_DETAILS
        ));
    }

    @Subscribe
    public void onAddUserOrderRatingClickedEvent(TrackerEvent.AddUserOrderRatingClickedEvent event) {
        if (!isEnabled() || event.getRestaurantId() < 0) {
            return;
        }
        pushEvent("add_rating.clicked", DataLayer.mapOf("shopId", event.getRestaurantId()));
    }

    @Subscribe
    public void onUserOrderRatingSubmitted(TrackerEvent.UserOrderRatingSubmittedEvent event) {
        if (!isEnabled() || event.getRestaurantId() < 0) {
            return;
        }
        pushEvent("add_rating.submitted", DataLayer.mapOf(
                "shopId", event.getRestaurantId(),
                "quality", event.getQuality(),
                "service", event.getService(),
                "deliveryTime", event.getDeliveryTime()
        ));
    }

    @Subscribe
    public void onAddCartProductEvent(TrackerEvent.AddCartProductEvent event) {
        if (!isEnabled() || event.getCartProduct() == null) {
            return;
        }
        // The event starts from the shared product map and then gets address keys; the two sets of
        // keys do not overlap.
        Map<String, Object> params = buildCartProductParams(event.getCartProduct());
        addAddressParams(params, CartManager.getInstance().getSelectedAddress());
        // isPopular chooses popular or normal as productType; the remove event has no productType.
        params.put("productType", event.isPopular() ? "popular" : "normal");
        pushEvent("add_cart.clicked", params);
    }

    @Subscribe
    public void onRemoveCartProductEvent(TrackerEvent.RemoveCartProductEvent event) {
        if (!isEnabled() || event.getCartProduct() == null) {
            return;
        }
        Map<String, Object> params = buildCartProductParams(event.getCartProduct());
        addAddressParams(params, CartManager.getInstance().getSelectedAddress());
        pushEvent("remove_item.clicked", params);
    }

    @Subscribe
    public void onCartClickedEvent(TrackerEvent.CartClickedEvent event) {
        if (!isEnabled()) {
            return;
        }
        // shopId falls back to 0 when the cart has no selected restaurant. The other checkout,
        // coupon and order handlers use the same fallback.
        CartManager cart = CartManager.getInstance();
        Map<String, Object> params = DataLayer.mapOf(
                "shopId", (cart.hasSelectedRestaurant()) ? cart.getSelectedRestaurant().getId() : 0,
                "currencyCode", "EUR"
        );
        // cartValue is the sum of the offer prices plus each product's price times its quantity;
        // see addCartValue.
        addCartValue(params, cart.getOffers(), cart.getProducts());
        addAddressParams(params, cart.getSelectedAddress());
        pushEvent("checkout.clicked", params);
    }

    @Subscribe
    public void onCartLoadedEvent(TrackerEvent.CartLoadedEvent event) {
        if (!isEnabled()) {
            return;
        }
        CartManager cart = CartManager.getInstance();
        Map<String, Object> params = DataLayer.mapOf(
                "shopId", (cart.hasSelectedRestaurant()) ? cart.getSelectedRestaurant().getId() : 0,
                "currencyCode", "EUR"
        );
        addCartValue(params, cart.getOffers(), cart.getProducts());
        addAddressParams(params, cart.getSelectedAddress());
        pushEvent("checkout.loaded", params);
    }

    @Subscribe
    public void onPaymentMethodChanged(TrackerEvent.PaymentMethodChanged event) {
        if (!isEnabled() || event.getPaymentMethod() == null) {
            return;
        }
        String paymentMethod = getPaymentMethodString(event.getPaymentMethod());
        // The default is always reported as the CASH enum value, and changed is true for any
        // method other than CASH. The chosen method is the string from getPaymentMethodString.
        Map<String, Object> params = DataLayer.mapOf(
                "orderPaymentMethodDefault", Cart.PaymentMethod.CASH,
                "orderPaymentMethodChanged", event.getPaymentMethod() != Cart.PaymentMethod.CASH,
                "orderPaymentMethodChosen", paymentMethod
        );
        CartManager cart = CartManager.getInstance();
        addCartValue(params, cart.getOffers(), cart.getProducts());
        addAddressParams(params, cart.getSelectedAddress());
        pushEvent("order_payment_method.chosen", params);
    }

    @Subscribe
    public void onCouponAcceptedEvent(TrackerEvent.CouponAcceptedEvent event) {
        // A null or empty coupon drops the event.
        if (!isEnabled() || TextUtils.isEmpty(event.getCoupon())) {
            return;
        }
        CartManager cart = CartManager.getInstance();
        Map<String, Object> params = DataLayer.mapOf(
                "shopId", (cart.hasSelectedRestaurant()) ? cart.getSelectedRestaurant().getId() : 0,
                "currencyCode", "EUR",
                "coupon", event.getCoupon(),
                "couponValue", event.getCouponDiscount()
        );
        addCartValue(params, cart.getOffers(), cart.getProducts());
        addAddressParams(params, cart.getSelectedAddress());
        pushEvent("order_coupon.submitted", params);
    }

    @Subscribe
    public void onCouponRejectedEvent(TrackerEvent.CouponRejectedEvent event) {
        if (!isEnabled() || TextUtils.isEmpty(event.getCoupon())) {
            return;
        }
        CartManager cart = CartManager.getInstance();
        Map<String, Object> params = DataLayer.mapOf(
                "shopId", (cart.hasSelectedRestaurant()) ? cart.getSelectedRestaurant().getId() : 0,
                "currencyCode", "EUR",
                "couponRejected", event.getCoupon(),
                "couponRejectedMessage", event.getRejectMessage()
        );
        // Unlike the accepted case, a rejected coupon adds no cartValue.
        addAddressParams(params, cart.getSelectedAddress());
        pushEvent("order_coupon.failed", params);
    }

    @Subscribe
    public void onOrderSendClickedEvent(TrackerEvent.OrderSendClickedEvent event) {
        if (!isEnabled() || event.getCart() == null) {
            return;
        }
        CartManager cart = CartManager.getInstance();
        Map<String, Object> params = DataLayer.mapOf(
                "shopId", (cart.hasSelectedRestaurant()) ? cart.getSelectedRestaurant().getId() : 0,
                "orderPaymentMethod", getPaymentMethodString(event.getCart().getPaymentMethod())
        );
        addAddressParams(params, CartManager.getInstance().getSelectedAddress());
        pushEvent("transaction.clicked", params);
    }

    @Subscribe
    public void onOrderSentEvent(TrackerEvent.OrderSentEvent event) {
        // The cart, the validated cart and the user statistics must all be present, or nothing is
        // pushed.
        if (!isEnabled() || event.getCart() == null || event.getValidatedCart() == null || event.getUserStatistics() == null) {
            return;
        }
        CartManager cart = CartManager.getInstance();
        String transactionType;
        // Exactly 0 total orders marks an acquisition, and every other count is a reorder; for
        // example, 3 orders gives reorder.
        if (event.getUserStatistics() != null && event.getUserStatistics().getTotalOrders() == 0) {
            transactionType = "acquisition";
        }else {
            transactionType = "reorder";
        }
        // Pickup and preorder are always sent as false.
        Map<String, Object> params = DataLayer.mapOf(
                "shopId", (cart.hasSelectedRestaurant()) ? cart.getSelectedRestaurant().getId() : 0,
                "orderPaymentMethod", getPaymentMethodString(event.getCart().getPaymentMethod()),
                "orderPickup", false,
                "orderPreorder", false,
                "transactionType", transactionType
        );
        addAddressParams(params, CartManager.getInstance().getSelectedAddress());
        // revenue is the validated cart's price, while the coupon and the product list come from
        // event.getCart(). Tax and shipping are fixed strings.
        Map<String, Object> ecommerce = DataLayer.mapOf(
                "purchase", DataLayer.mapOf(
                        "actionField", DataLayer.mapOf(
                                "id", event.getOrderId(),
                                "revenue", event.getValidatedCart().getPrice(),
                                "tax", "0.0",
                                "shipping", "0.0",
                                "coupon", event.getCart().getCoupon()
                        )
                )
        );
        // This chain runs synchronously on subscribe because no scheduler is involved. "products"
        // is therefore already in ecommerce when params is pushed below. An empty product list still
        // yields an empty list, not a missing key.
        Observable.from(event.getCart().getProducts())
                .map(product -> DataLayer.mapOf(
                        "id", product.getProductId(),
                        "name", product.getName(),
                        "price", product.getPrice(),
                        "brand", cart.hasSelectedRestaurant() ? cart.getSelectedRestaurant().getTitle() : null,
                        "quantity", product.getQuantity()
                ))
                .toList()
                .defaultIfEmpty(new ArrayList<>())
                .subscribe(maps -> ecommerce.put("products", maps));
        params.put("ecommerce", ecommerce);
        pushEvent("transaction", params);
    }

    @Subscribe
    public void onRemindersLoadedEvent(TrackerEvent.RemindersLoadedEvent event) {
        // Null or empty reminder lists are dropped, so tags always holds at least one bracketed
        // tag.
        if (!isEnabled() || event.getReminders() == null || event.getReminders().isEmpty()) {
            return;
        }
        Map params = DataLayer.mapOf(
                "screenName", ScreenType.CART.toString(),
                "screenType", ScreenType.CART.toString()
        );
        // Tags are joined in list order into bracketed form: tags a and b give "[a][b]". The chain
        // runs synchronously, so tags is set before the push.
        Observable.from(event.getReminders())
                .map(Provisioning.Reminder::getTag)
                .toList()
                .subscribe(tags -> params.put("tags", "[" + TextUtils.join("][", tags) + "]"));
        pushEvent("reminder.loaded", params);
    }

    @Subscribe
    public void onReminderLoadedEvent(TrackerEvent.ReminderClickedEvent event) {
        if (!isEnabled() || event.getReminder() == null) {
            return;
        }
        pushEvent("reminder.clicked", DataLayer.mapOf(
                "screenName", ScreenType.CART.toString(),
                "screenType", ScreenType.CART.toString(),
                "tag", event.getReminder().getTag()
        ));
    }

    @Subscribe
    public void onReorderEvent(TrackerEvent.ReorderEvent event) {
        if (!isEnabled()) {
            return;
        }
        // shopPosition is added only when it is non-negative, so a negative position means no
        // position key at all.
        Map params = DataLayer.mapOf("shopId", event.getShopId());
        if (event.getShopPosition() >= 0) {
            params.put("shopPosition", event.getShopPosition());
        }
        // isFromHome selects between the home and details event names; the keys are the same for
        // both.
        pushEvent(event.isFromHome() ? "reorder_from_home" : "reorder_from_details", params);
    }

    @Subscribe
    public void onReorderSlideEvent(TrackerEvent.ReorderSlideEvent event) {
        if (!isEnabled()) {
            return;
        }
        Map params = DataLayer.mapOf(
                "shopId", event.getShopId(),
                "shopPosition", event.getShopPosition()
        );
        // The slide direction is carried only by the event name; shopPosition is always sent here,
        // even when negative.
        pushEvent(event.isNextDirection() ? "reorder_slide_next_order" : "reorder_slide_previous_order", params);
    }

    @Subscribe
    public void onPinataShownEvent(TrackerEvent.PinataShownEvent event) {
        if (!isEnabled() || event.getPinata() == null) {
            return;
        }
        // Only address keys are sent; the pinata serves only as a presence check.
        Map<String, Object> params = DataLayer.mapOf();
        addAddressParams(params, event.getAddress());
        pushEvent("joker_modal.shown", params);
    }

    @Subscribe
    public void onPinataResumeShownEvent(TrackerEvent.PinataResumeShownEvent event) {
        if (!isEnabled() || event.getPinata() == null) {
            return;
        }
        Map<String, Object> params = DataLayer.mapOf();
        addPinataTimeLeftParams(params, event.getPinata());
        // The offer may be null or have no restaurant; then only jokerTimeLeft is sent.
        addPinataOfferParams(params, event.getOffer());
        pushEvent("joker_resume.shown", params);
    }

    @Subscribe
    public void onPinataAcceptedEvent(TrackerEvent.PinataAcceptedEvent event) {
        if (!isEnabled() || event.getPinata() == null) {
            return;
        }
        Map<String, Object> params = DataLayer.mapOf();
        addPinataTimeLeftParams(params, event.getPinata());
        PinataOffer offer = event.getOffer();
        // An offer with a restaurant marks the resume flow and adds the offer keys. Otherwise the
        // modal name is used and only the time left is sent.
        if (offer != null && offer.getRestaurant() != null) {
            addPinataOfferParams(params, offer);
            pushEvent("joker_resume.accepted", params);
        } else {
            pushEvent("joker_modal.accepted", params);
        }
    }

    @Subscribe
    public void onPinataRejectedEvent(TrackerEvent.PinataRejectedEvent event) {
        if (!isEnabled() || event.getPinata() == null) {
            return;
        }
        // locationArea is put as null, not left out, when the event has no address.
        Map<String, Object> params = DataLayer.mapOf(
                "locationArea", event.getAddress() != null ? event.getAddress().getArea() : null
        );
        addPinataTimeLeftParams(params, event.getPinata());
        PinataOffer offer = event.getOffer();
        if (offer != null && offer.getRestaurant() != null) {
            addPinataOfferParams(params, offer);
            pushEvent("joker_resume.rejected", params);
        } else {
            pushEvent("joker_modal.rejected", params);
        }
    }

    @Subscribe
    public void onPinataOffersShownEvent(TrackerEvent.PinataOffersShownEvent event) {
        if (!isEnabled() || event.getPinata() == null) {
            return;
        }
        // The offer count is 0 when the pinata's offer list is null.
        Map<String, Object> params = DataLayer.mapOf(
                "jokerOffersShown", event.getPinata().getOffers() != null ? event.getPinata().getOffers().size() : 0
        );
        addAddressParams(params, event.getAddress());
        pushEvent("joker_lightbox.shown", params);
    }

    @Subscribe
    public void onPinataOfferOpenedEvent(TrackerEvent.PinataOfferOpenedEvent event) {
        if (!isEnabled() || event.getPinata() == null) {
            return;
        }
        PinataOffer.Restaurant restaurant = null;
        if (event.getOffer() != null) {
            restaurant = event.getOffer().getRestaurant();
        }
        Map<String, Object> params = DataLayer.mapOf();
        // shopPosition is the zero-based index of the first offer whose restaurant id matches the
        // opened one; a match at the third offer gives 2. With no match, no restaurant or no
        // offers, the key is left out.
        if (restaurant != null && event.getPinata().hasOffers()) {
            for (int i = 0; i < event.getPinata().getOffers().size(); ++i) {
                if (event.getPinata().getOffers().get(i).getRestaurant() != null
                        && event.getPinata().getOffers().get(i).getRestaurant().getId() == restaurant.getId()) {
                    params.put("shopPosition", i);
                    break;
                }
            }
        }
        addPinataOfferParams(params, event.getOffer());
        addPinataTimeLeftParams(params, event.getPinata());
        pushEvent("joker_shop.loaded", params);
    }

    @Subscribe
    public void onPinataTierReachedEvent(TrackerEvent.PinataTierReachedEvent event) {
        if (!isEnabled() || event.getPinata() == null) {
            return;
        }
        // tierNumber is passed through unchanged; the offer and time-left keys are added to the
        // same map.
        Map<String, Object> params = DataLayer.mapOf(
                "tierNumber", event.getTierNumber()
        );
        addPinataOfferParams(params, event.getOffer());
        addPinataTimeLeftParams(params, event.getPinata());
        pushEvent("joker_tier.reached", params);
    }

    @Subscribe
    public void onPinataCartReachedEvent(TrackerEvent.PinataCartReachedEvent event) {
        if (!isEnabled() || event.getPinata() == null) {
            return;
        }
        Map<String, Object> params = DataLayer.mapOf();
        // Only the time left is sent when the checkout is reached.
        addPinataTimeLeftParams(params, event.getPinata());
        pushEvent("joker_checkout.loaded", params);
    }

    @Subscribe
    public void onPinataAbandonStartedEvent(TrackerEvent.PinataAbandonStartedEvent event) {
        if (!isEnabled() || event.getPinata() == null) {
            return;
        }
        Map<String, Object> params = DataLayer.mapOf();
        addPinataOfferParams(params, event.getOffer());
        addPinataTimeLeftParams(params, event.getPinata());
        pushEvent("joker_shop_abandon.started", params);
    }

    @Subscribe
    public void onPinataAbandonCompletedEvent(TrackerEvent.PinataAbandonCompletedEvent event) {
        if (!isEnabled() || event.getPinata() == null) {
            return;
        }
        Map<String, Object> params = DataLayer.mapOf();
        addPinataTimeLeftParams(params, event.getPinata());
        pushEvent("joker_shop_abandon.completed", params);
    }

    @Subscribe
    public void onPinataExpiredEvent(TrackerEvent.PinataExpiredEvent event) {
        if (!isEnabled() || event.getPinata() == null) {
            return;
        }
        Map<String, Object> params = DataLayer.mapOf();
        // A timeout sends only the offer keys, with no time left.
        addPinataOfferParams(params, event.getOffer());
        pushEvent("joker.timeout", params);
    }

    @Subscribe
    public void onPinataOrderSentEvent(TrackerEvent.PinataOrderSentEvent event) {
        if (!isEnabled() || event.getPinata() == null) {
            return;
        }
        // The order id goes out as transactionId, alongside the offer and time-left keys.
        Map<String, Object> params = DataLayer.mapOf(
                "transactionId", event.getOrderId()
        );
        addPinataOfferParams(params, event.getOffer());
        addPinataTimeLeftParams(params, event.getPinata());
        pushEvent("joker_order.complete", params);
    }

    @Subscribe
    public void onRateUsDialogOpenedEvent(TrackerEvent.RateUsDialogOpenedEvent event) {
        if (!isEnabled()) {
            return;
        }
        Map<String, Object> params = DataLayer.mapOf(
                "screenType", event.getScreenType().toString(),
                "promptName", "store_rate"
        );
        pushEvent("prompt.loaded", params);
    }

    @Subscribe
    public void onRateUsDialogAnswerEvent(TrackerEvent.RateUsDialogAnswerEvent event) {
        if (!isEnabled()) {
            return;
        }
        String promptAnswer;
        // ACCEPT maps to rate and NEVER maps to never; every other answer falls through to later.
        switch (event.getAnswer()) {
            case ACCEPT:
                promptAnswer = "rate";
                break;
            case NEVER:
                promptAnswer = "never";
                break;
            default:
                promptAnswer = "later";
                break;
        }
        Map<String, Object> params = DataLayer.mapOf(
                "screenType", event.getScreenType().toString(),
                "promptName", "store_rate",
                "promptAnswer", promptAnswer
        );
        pushEvent("prompt.clicked", params);
    }

    @Subscribe
    public void onShortcutOpenedEvent(TrackerEvent.ShortcutOpenedEvent event) {
        if (!isEnabled()) {
            return;
        }
        Map<String, Object> params = DataLayer.mapOf();
        // Types other than the three listed leave quickActionType unset, so such shortcuts push an
        // empty map.
        switch (event.getType()) {
            case LOGIN:
                params.put("quickActionType", "login");
                break;
            case USER_ORDERS:
                params.put("quickActionType", "orders");
                break;
            case RESTAURANT_LIST:
                params.put("quickActionType", "restaurantListing");
                break;
        }
        pushEvent("touch.quick_shortcut", params);
    }

    @Subscribe
    public void onABTestSelectedEvent(TrackerEvent.ABTestSelectedEvent event) {
        if (!isEnabled()) {
            return;
        }
        // Only the platform is sent; the event's own fields are not read.
        Map<String, Object> params = DataLayer.mapOf(
                "platform", "android"
        );
        pushEvent("ab_test.selected", params);
    }

    @Subscribe
    public void onABTestParticipatedEvent(TrackerEvent.ABTestParticipatedEvent event) {
        if (!isEnabled()) {
            return;
        }
        Map<String, Object> params = DataLayer.mapOf(
                "platform", "android",
                "experimentId", event.getExperimentName(),
                "experimentVariation", event.getVariantName()
        );
        pushEvent("ab_test.participated", params);
    }

    @Subscribe
    public void onSocialProofShownEvent(TrackerEvent.SocialProofShown event) {
        if (!isEnabled()) {
            return;
        }
        Map<String, Object> params = DataLayer.mapOf();
        // Address keys are added only when CartManager has a selected address; otherwise the map
        // stays empty.
        if (CartManager.getInstance().hasSelectedAddress()) {
            addAddressParams(params, CartManager.getInstance().getSelectedAddress());
        }
        pushEvent("social_proof.loaded", params);
    }

    @Subscribe
    public void onDrawerOpenedEvent(TrackerEvent.DrawerOpenedEvent event) {
        if (!isEnabled()) {
            return;
        }
        // screenName and screenType both come from the same screen type.
        Map<String, Object> params = DataLayer.mapOf(
                "screenName", event.getScreenType().toString(),
                "screenType", event.getScreenType().toString()
        );
        // userId comes from the event's user, not from UserManager; a null user reports
        // userLoggedIn false with no id.
        if (event.getUser() != null) {
            params.put("userId", event.getUser().getId());
            params.put("userLoggedIn", true);
        } else {
            params.put("userLoggedIn", false);
        }
        pushEvent("side_menu.clicked", params);
    }

    @Subscribe
    public void onDrawerItemClickedEvent(TrackerEvent.DrawerItemClickedEvent event) {
        if (!isEnabled()) {
            return;
        }
        Map<String, Object> params = DataLayer.mapOf(
                "screenName", event.getScreenType().toString(),
                "screenType", event.getScreenType().toString(),
                "sideMenuItem", event.getItemName()
        );
        if (event.getUser() != null) {
            params.put("userId", event.getUser().getId());
            params.put("userLoggedIn", true);
        } else {
            params.put("userLoggedIn", false);
        }
        pushEvent("side_menu_item.clicked", params);
    }

    @Subscribe
    public void onSearchClickedEvent(TrackerEvent.SearchClickedEvent event) {
        if (!isEnabled() || event.getAddress() == null) {
            return;
        }
        Address address = event.getAddress();
        // The address keys are written out here instead of through addAddressParams. The shop keys
        // read CartManager's viewing restaurant, which must be non-null because its getters are
        // called directly.
        Map<String, Object> params = DataLayer.mapOf(
                "locationAddress", address.getDescription(),
                "locationCity", address.getCity(),
                "locationArea", address.getArea(),
                "locationCountry", "Greece",
                "locationLat", address.getLatitude(),
                "locationLon", address.getLongitude(),
                "shopId", CartManager.getInstance().getViewingRestaurant().getId(),
                "shopSponsoring", CartManager.getInstance().getViewingRestaurant().isPromoted(),
                "currencyCode", "EUR",
                "shopName", CartManager.getInstance().getViewingRestaurant().getTitle(),
                "screenName", ScreenType.SHOP_DETAILS
        );
        pushEvent("shop_details.searched", params);
    }

    /**
     * This checks only for a TagManager; container availability is handled separately in
     * pushEvent.
     */
    private boolean isEnabled() {
        return mTagManager != null;
    }

    /**
     * Every handler ends up here, and the early return repeats the handlers' own isEnabled guard.
     */
    private void pushEvent(String eventName, Map<String, Object> params) {
        if (!isEnabled()) {
            return;
        }
        if (mContainerAvailable) {
            mTagManager.getDataLayer().pushEvent(eventName, params);
        } else {
            if (mDLEventBuffer == null) {
                mDLEventBuffer = new LinkedHashMap<>();
            }
            // Keyed by event name: a second buffered event with the same name replaces the first
            // one's params but keeps the first one's place in the replay order.
            mDLEventBuffer.put(eventName, params);
        }
    }

    /**
     * productUnitSalePrice repeats the unit price, productDetails reports whether the product has
     * materials, and productComment is true for any non-empty comment.
     */
    private Map<String, Object> buildCartProductParams(CartProduct cartProduct) {
        return DataLayer.mapOf(
                "productSku", cartProduct.getProductId(),
                "productDetails", cartProduct.hasMaterials(),
                "productQuantity", cartProduct.getQuantity(),
                "productName", cartProduct.getName(),
                "productUnitPrice", cartProduct.getPrice(),
                "productUnitSalePrice", cartProduct.getPrice(),
                "productComment", !TextUtils.isEmpty(cartProduct.getComment()),
                "currencyCode", "EUR"
        );
    }

    /**
     * Sums the offer prices and each product's price times its quantity, treating null lists as
     * empty. One offer at 5.0 plus a product at 2.5 with quantity 2 gives 5.0 + 5.0 = 10.0. With
     * nothing in either list, defaultIfEmpty supplies 0.0, so reduce still emits and cartValue is
     * always set, synchronously, before the method returns.
     */
    private void addCartValue(Map<String, Object> params, List<CartOffer> cartOffers, List<CartProduct> cartProducts) {
        Observable.from(cartOffers != null ? cartOffers : new ArrayList<CartOffer>())
                .map(CartOffer::getPrice)
                .mergeWith(
                        Observable.from(cartProducts != null ? cartProducts : new ArrayList<CartProduct>())
                                .map(cartProduct -> cartProduct.getPrice() * cartProduct.getQuantity())
                )
                .defaultIfEmpty(0.0)
                .reduce((val1, val2) -> val1 + val2)
                .subscribe(value -> params.put("cartValue", value));
    }

    /**
     * A null attribution adds nothing. Otherwise all four install keys are set, and any null field
     * is sent as an empty string.
     */
    private void addAttributionParams(Map<String, Object> params, AdjustAttribution attribution) {
        if (attribution == null) {
            return;
        }
        String network;
        if (attribution.network != null) {
            network = attribution.network;
        } else {
            network = "";
        }
        String adgroup;
        if (attribution.adgroup != null) {
            adgroup = attribution.adgroup;
        } else {
            adgroup = "";
        }
        String campaign;
        if (attribution.campaign != null) {
            campaign = attribution.campaign;
        } else {
            campaign = "";
        }
        String creative;
        if (attribution.creative != null) {
            creative = attribution.creative;
        } else {
            creative = "";
        }
        params.put("installNetwork", network);
        params.put("installAdgroup", adgroup);
        params.put("installCampaign", campaign);
        params.put("installCreative", creative);
    }

    /**
     * isCampaign is true if any of utm_source, utm_campaign, utm_medium or utm_id is present, and
     * missing ones are sent as empty strings. For ?utm_source=news this gives isCampaign true,
     * source news, and empty campaign, medium and campaignCode; shopCountry is always Greece.
     */
    private void addUriParams(Map<String, Object> params,  Uri uri) {
        if (uri == null) {
            return;
        }
        boolean isCampaign = false;
        String source = "";
        if (uri.getQueryParameter("utm_source") != null) {
            isCampaign = true;
            source = uri.getQueryParameter("utm_source");
        }
        String campaign = "";
        if (uri.getQueryParameter("utm_campaign") != null) {
            isCampaign = true;
            campaign = uri.getQueryParameter("utm_campaign");
        }
        String medium = "";
        if (uri.getQueryParameter("utm_medium") != null) {
            isCampaign = true;
            medium = uri.getQueryParameter("utm_medium");
        }
        String campaignCode = "";
        if (uri.getQueryParameter("utm_id") != null) {
            isCampaign = true;
            campaignCode = uri.getQueryParameter("utm_id");
        }
        params.put("isCampaign", isCampaign);
        params.put("source", source);
        params.put("campaign", campaign);
        params.put("medium", medium);
        params.put("campaignCode", campaignCode);
        params.put("shopCountry", "Greece");
    }

    /**
     * Returns direct when there is no referrer, and null whenever the referrer should be left out;
     * the caller skips the key on null.
     */
    private String transformReferrer(Uri uri) {
        if (uri == null) {
            return "direct";
        }
        // A null scheme returns before the switch, because switching on a null String throws
        // NullPointerException.
        if (uri.getScheme() == null) {
            return null;
        }
        switch (uri.getScheme()) {
            case SCHEME_HTTP:
            case SCHEME_HTTPS: {
                String host = uri.getHost();
                if (HOST_GOOGLE_COM.equals(host)) {
                    return "google.com";
                } else {
                    return host;
                }
            }
            case SCHEME_ANDROID_APP: {
                // In an android-app URI the authority is the referring app's package name, which
                // is returned unless it matches one of the two known packages.
                String authority = uri.getAuthority();
                if (PACKAGE_NAME_QUICK_SEARCH_BOX.equals(authority)) {
                    return "google_app";
                } else if (PACKAGE_NAME_APP_CRAWLER.equals(authority)) {
                    return null;
                }
                return authority;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * A null address adds nothing. The country is always Greece, and the other values are put
     * exactly as Address returns them, nulls included.
     */
    private void addAddressParams(Map<String, Object> params, Address address) {
        if (address == null) {
            return;
        }
        params.put("locationAddress", address.getDescription());
        params.put("locationCity", address.getCity());
        params.put("locationArea", address.getArea());
        params.put("locationCountry", "Greece");
        params.put("locationLat", address.getLatitude());
        params.put("locationLon", address.getLongitude());
    }

    /**
     * pinata must be non-null, and every caller has already rejected a null pinata. The remaining
     * time is passed through Utils.formatMillisToMinutesSeconds.
     */
    private void addPinataTimeLeftParams(Map<String, Object> params, Pinata pinata) {
        params.put("jokerTimeLeft", Utils.formatMillisToMinutesSeconds(pinata.getRemainingTime()));
    }

    /**
     * An offer with a restaurant is required, otherwise nothing is added. shopCuisine is the first
     * cuisine in the list, or an empty string when there is none.
     */
    private void addPinataOfferParams(Map<String, Object> params, PinataOffer offer) {
        if (offer == null || offer.getRestaurant() == null) {
            return;
        }
        PinataOffer.Restaurant restaurant = offer.getRestaurant();
        String cuisine = "";
        if (restaurant.getCuisines() != null && !restaurant.getCuisines().isEmpty()) {
            cuisine = restaurant.getCuisines().get(0);
        }
        params.put("shopId", restaurant.getId());
        params.put("shopCuisine", cuisine);
    }

    /**
     * Both card variants become credit_card, PAYPAL becomes pay_pal, and CASH or any other value
     * becomes cash. Switching on a null enum throws NullPointerException, so callers must pass a
     * non-null method.
     */
    private String getPaymentMethodString(Cart.PaymentMethod paymentMethod) {
        switch (paymentMethod) {
            case CREDIT_CARD:
            case PIRAEUS_CREDIT_CARD:
                return "credit_card";
            case PAYPAL:
                return "pay_pal";
            case CASH:
            default:
                return "cash";
        }
    }

}
