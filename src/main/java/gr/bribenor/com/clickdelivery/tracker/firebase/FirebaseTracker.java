/*
 * Turns app events posted on a greenrobot EventBus into Firebase Analytics events. Each @Subscribe
 * handler first checks isEnabled, then builds a Bundle from the event and from the CartManager,
 * UserManager and AppState singletons, and hands it to logEvent. Shared helpers add ad
 * attribution, deep-link campaign, address and cart-total parameters to a bundle, and map payment
 * methods to fixed strings. The only instance state is the FirebaseAnalytics client set by the
 * constructor. logEvent checks isEnabled a second time, but the two select_content events call the
 * client directly and rely only on the check at the start of their handler.
 */
package gr.bribenor.com.clickdelivery.tracker.firebase;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.AdjustAttribution;
import com.google.firebase.analytics.FirebaseAnalytics;

import gr.bribenor.com.clickdelivery.Utils;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.api.model.CartOffer;
import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.api.model.MenuItem;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;
import gr.bribenor.com.clickdelivery.api.model.RestaurantFeaturedMenuItem;
import gr.bribenor.com.clickdelivery.global.AppState;
import gr.bribenor.com.clickdelivery.manager.CartManager;
import gr.bribenor.com.clickdelivery.manager.UserManager;
import gr.bribenor.com.clickdelivery.tracker.TrackerEvent;
import gr.bribenor.com.clickdelivery.ui.mvp.view.LoginView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

public class FirebaseTracker {

    private static FirebaseTracker sInstance;

    /**
     * Client that every event goes through, either via logEvent or, for select_content, called
     * directly; only the constructor assigns it.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    private FirebaseTracker(FirebaseAnalytics firebaseAnalytics) {
        mFirebaseAnalytics = firebaseAnalytics;
    }

    public static synchronized void init(Context context) {
    }

    @Subscribe
    public void onOpenedEvent(TrackerEvent.OpenedEvent event) {
        // With a null attribution and a null URI the event is still logged, just with an empty
        // bundle, because both helpers add nothing in that case.
        if(! isEnabled()) return;

        Bundle bundle = new Bundle();
        addAttributionParams(bundle, event.getAttribution());
        if(event.getUri() != null) {
            addUriParams(bundle, event.getUri());
        }
        logEvent("APP_OPENED", bundle);
    }

    @Subscribe
    public void onAttributionChangedEvent(TrackerEvent.AttributionChangedEvent event) {
        // Unlike APP_OPENED, a reattribution without attribution data is dropped entirely rather
        // than logged empty.
        if(! isEnabled() || event.getAttribution() == null) return;
        Bundle bundle = new Bundle();
        addAttributionParams(bundle, event.getAttribution());
        logEvent("APP_REATTRIBUTED", bundle);
    }

    @Subscribe
    public void onScreenEvent(TrackerEvent.ScreenEvent event) {
        if(! isEnabled()) return;
        Bundle b = new Bundle();
        // getScreenType() is dereferenced without a null check, so the event must carry a screen
        // type.
        b.putString("screenType", event.getScreenType().toString());
        b.putString("screenName", event.getScreenName());
        b.putString("language", AppState.getInstance().getLanguage());
        // isLoggedIn is always written, but userId only when a user is logged in, so the userId
        // key is absent for guests.
        if(UserManager.getInstance().isLoggedIn()) {
            b.putBoolean("isLoggedIn", true);
            b.putInt("userId",UserManager.getInstance().getUser().getId());
        } else {
            b.putBoolean("isLoggedIn", false);
        }
        logEvent("SCREEN_LOADED", b);
    }

    @Subscribe
    public void onMenuItemLoadedEvent(TrackerEvent.MenuItemLoadedEvent event) {
        if(! isEnabled() || event.getMenuItem() == null) return;

        MenuItem menuItem = event.getMenuItem();
        Bundle itemBundle = new Bundle();
        itemBundle.putString("item_id", menuItem.getCode());
        itemBundle.putString("item_name", menuItem.getName());
        itemBundle.putString("item_variant", "NA");
        // The brand comes from the restaurant being viewed, not the selected cart restaurant, so
        // this depends on CartManager having a viewing restaurant set when a menu item loads.
        itemBundle.putString("item_brand", CartManager.getInstance().getViewingRestaurant().getTitle());
        itemBundle.putDouble("price", menuItem.getPrice());
        itemBundle.putString("currency", "EUR");
        Bundle b = new Bundle();
        // The single item goes in as a nested Bundle under items, while the order and checkout
        // events put a list of item bundles under the same key.
        b.putBundle("items", itemBundle);
        logEvent("view_item", b);
    }

    @Subscribe
    public void onAddCartProductEvent(TrackerEvent.AddCartProductEvent event) {
        // Requires a selected restaurant because its id and title are written into both the item
        // and the outer bundle; without one nothing is logged.
        if(! isEnabled() || event.getCartProduct() == null
                || ! CartManager.getInstance().hasSelectedRestaurant()) return;
        Restaurant restaurant = CartManager.getInstance().getSelectedRestaurant();
        CartProduct mCartProduct = event.getCartProduct();
        // LOG event
        Bundle itemBundle = new Bundle();
        // The item fields match those in remove_from_cart, so the add and remove events for one
        // product can be compared key for key.
        itemBundle.putString("item_id", mCartProduct.getProductId());
        itemBundle.putString("item_name", mCartProduct.getName());
        itemBundle.putString("item_variant", "NA");
        itemBundle.putString("item_brand", restaurant.getTitle());
        itemBundle.putDouble("price", mCartProduct.getPrice());
        itemBundle.putString("currency", "EUR");
        itemBundle.putLong("quantity", mCartProduct.getQuantity());
        Bundle b = new Bundle();
        b.putBundle("items", itemBundle);
        b.putLong("shopId", restaurant.getId());
        b.putString("shopName", restaurant.getTitle());
        // Location keys are added only when an address is selected; addAddressParams leaves the
        // bundle untouched for null.
        addAddressParams(b, CartManager.getInstance().getSelectedAddress());
        logEvent("add_to_cart", b);
    }

    @Subscribe
    public void onRemoveCartProductEvent(TrackerEvent.RemoveCartProductEvent event) {
        // Same guard and bundle layout as add_to_cart; only the event name differs.
        if(! isEnabled() || event.getCartProduct() == null
                || ! CartManager.getInstance().hasSelectedRestaurant()) return;
        Restaurant restaurant = CartManager.getInstance().getSelectedRestaurant();
        CartProduct mCartProduct = event.getCartProduct();
        // LOG event
        Bundle itemBundle = new Bundle();
        itemBundle.putString("item_id", mCartProduct.getProductId());
        itemBundle.putString("item_name", mCartProduct.getName());
        itemBundle.putString("item_variant", "NA");
        itemBundle.putString("item_brand", restaurant.getTitle());
        itemBundle.putDouble("price", mCartProduct.getPrice());
        itemBundle.putString("currency", "EUR");
        itemBundle.putLong("quantity", mCartProduct.getQuantity());
        Bundle b = new Bundle();
        b.putBundle("items", itemBundle);
        b.putLong("shopId", restaurant.getId());
        b.putString("shopName", restaurant.getTitle());
        addAddressParams(b, CartManager.getInstance().getSelectedAddress());
        logEvent("remove_from_cart", b);
    }

    @Subscribe
    public void onOrderCompletedEvent(TrackerEvent.OrderSentEvent event) {
        if(! isEnabled()) return;

        // Items, restaurant and address are read from CartManager at the time of the event, while
        // amount, coupon and payment method come from the event's own cart. The selected
        // restaurant is used without a hasSelectedRestaurant check, so it must be set when this
        // event is posted.
        CartManager cartManager = CartManager.getInstance();
        Cart cart = event.getCart();
        Restaurant restaurant = cartManager.getSelectedRestaurant();
        List<CartProduct> products = cartManager.getProducts();
        ArrayList<Bundle> mItemsBundle = new ArrayList<>();
        // A null product list yields an empty items list rather than a missing key.
        if(products != null) {
            for (int i=0; i<products.size(); i++) {
                Bundle mItemBundle = new Bundle();
                mItemBundle.putString("item_id", products.get(i).getProductId());
                mItemBundle.putString("item_name", products.get(i).getName());
                mItemBundle.putString("item_category", "");
                mItemBundle.putString("item_variant", "");
                mItemBundle.putString("item_brand", restaurant.getTitle() );
                mItemBundle.putDouble("price",products.get(i).getPrice());
                mItemBundle.putString("currency", "EUR");
                mItemBundle.putLong("quantity", products.get(i).getQuantity() );
                mItemsBundle.add(mItemBundle);
            }
        }
        Bundle b = new Bundle();
        b.putParcelableArrayList("items", mItemsBundle);
        b.putString("transaction_id",String.valueOf(event.getOrderId()));
        // The affiliation carries the restaurant's promoted flag as the string "true" or "false".
        b.putString("affiliation",String.valueOf(cartManager.getSelectedRestaurant().isPromoted()) );
        b.putDouble("value",cart.getAmount());
        b.putDouble("tax", 0);
        // The shipping cost comes from the validated cart, not from the cart whose amount is sent
        // as value.
        b.putDouble("shipping", event.getValidatedCart().getDeliveryCost());
        b.putString("currency", "EUR");
        // A missing coupon is sent as an empty string, so the coupon key is always present.
        b.putString("coupon",cart.getCoupon() != null ? cart.getCoupon() : "" );
        b.putLong("shopId",restaurant.getId());
        b.putString("orderPaymentMethod", getPaymentMethodString(cart.getPaymentMethod()));
        b.putBoolean("orderPickup", false);
        b.putBoolean("orderPreorder", false);
        // "acquisition" needs statistics with zero previous orders; missing statistics count as
        // "reorder". Example: getTotalOrders() == 0 gives acquisition, 3 gives reorder, null
        // statistics give reorder.
        b.putString("transactionType", event.getUserStatistics() != null && event.getUserStatistics().getTotalOrders() == 0 ? "acquisition" : "reorder");
        addAddressParams(b, cartManager.getSelectedAddress());
        logEvent("ecommerce_purchase", b);
    }

    @Subscribe
    public void onAddressSavedEvent(TrackerEvent.AddressSavedEvent event) {
        if(! isEnabled() || event.getAddress() == null) return;

        Bundle b = new Bundle();
        addAddressParams(b, event.getAddress());
        // The same address parameters are sent under one of two names, depending on whether an
        // existing address was edited.
        logEvent(event.wasUpdate() ? "ADDRESS_UPDATE_SUBMITTED" : "ADDRESS_SUBMITTED", b);
    }

    @Subscribe
    public void onRestaurantListLoadedEvent(TrackerEvent.RestaurantListLoadedEvent event) {
        if(! isEnabled() || event.getRestaurants() == null) return;

        int multiSelectedFiltersSize = 0;
        String filters = null;
        // Only the "basic_cuisine" entry of the multi-filter map is counted. Example:
        // ["pizza","sushi"] gives shopCategorySelectedQuantity "2" and shopCategorySelected
        // "pizza|sushi". A missing or empty entry gives "all" for both.
        if(event.getSelectedMultiFilters() != null && event.getSelectedMultiFilters().get("basic_cuisine") != null) {
            multiSelectedFiltersSize = event.getSelectedMultiFilters().get("basic_cuisine").size();
            filters = TextUtils.join("|", event.getSelectedMultiFilters().get("basic_cuisine"));
        }
        filters = multiSelectedFiltersSize == 0 ? "all" : filters;
        Bundle b = new Bundle();
        b.putString("shopCategorySelectedQuantity", multiSelectedFiltersSize == 0 ? "all" : String.valueOf(multiSelectedFiltersSize));
        b.putString("shopCategorySelected", filters);
        b.putString("shopSortingSelected", event.getSort());
        b.putInt("shopQuantityShown",event.getRestaurants().size());
        // Observable.from runs synchronously on subscribe, so shopFilteringSelected is already in
        // the bundle when logEvent runs below.
        if(event.getSelectedFilters() != null) {
            Observable.from(event.getSelectedFilters().entrySet())
                    .exists(Map.Entry::getValue)
                    .toList()
                    .subscribe((List filtersList) -> {
                        b.putString("shopFilteringSelected", TextUtils.join("|", filtersList));
                    });
        } else {
            // Without a filter map, the key is still written, as an empty string.
            b.putString("shopFilteringSelected", "");
        }
        addAddressParams(b, CartManager.getInstance().getSelectedAddress());
        logEvent(event.isUpdate() ? "SHOP_LIST_UPDATED" : "SHOP_LIST_LOADED", b);
        // Scanning for a promoted restaurant first means view_search_results is never sent with an
        // empty items list.
        boolean found=false;
        for (Restaurant restaurant : event.getRestaurants()) {
            if (restaurant.isPromoted()) {
                found = true;
                break;
            }
        }
        if(found) {
            ArrayList<Bundle> mPromotionsBundle = new ArrayList<>();
            // The slot counts only promoted restaurants and starts at 1. Example: the list [A, P1,
            // B, P2], where P1 and P2 are promoted, gives P1 slot 1 and P2 slot 2, whatever their
            // positions in the full list.
            int slot=1;
            for (Restaurant restaurant : event.getRestaurants()) {
                if (restaurant.isPromoted()) {
                    Bundle mPromotionBundle = new Bundle(4);
                    mPromotionBundle.putString("item_id", String.valueOf(restaurant.getId()));
                    mPromotionBundle.putString("item_name", restaurant.getTitle());
                    mPromotionBundle.putString("creative_name", "Promoted Shops");
                    mPromotionBundle.putString("creative_slot", String.valueOf(slot));
                    mPromotionsBundle.add(mPromotionBundle);
                    slot++;
                }
            }
            Bundle b1 = new Bundle(1);
            b1.putParcelableArrayList("items", mPromotionsBundle);
            logEvent("view_search_results", b1);
        }

        // If we have featured items send view promotion analytics
        if(! Utils.isEmpty(event.getRestaurantFeaturedMenuItems())) {
            ArrayList<Bundle> mPromotionsBundle = new ArrayList<>();
            int slot=1;
            for(RestaurantFeaturedMenuItem menuItem : event.getRestaurantFeaturedMenuItems()) {
                Bundle mPromotionBundle = new Bundle(4);
                mPromotionBundle.putString("item_id", String.valueOf(menuItem.getRestaurantId()));
                mPromotionBundle.putString("item_name", menuItem.getRestaurantName());
                mPromotionBundle.putString("creative_name", "Featured Items");
                mPromotionBundle.putString("creative_slot", String.valueOf(slot));
                mPromotionsBundle.add(mPromotionBundle);
                slot++;
            }
            Bundle b2 = new Bundle(1);
            b2.putParcelableArrayList("items", mPromotionsBundle);
            logEvent("view_item_list", b2);
        }
    }

    @Subscribe
    public void onFeaturedItemClickedEvent(TrackerEvent.FeaturedItemClicked event) {
        if(! isEnabled() || event.getFeaturedMenuItem() == null) return;
        RestaurantFeaturedMenuItem menuItem = event.getFeaturedMenuItem();
        Bundle mPromotionBundle = new Bundle(4);
        // Here item_id is the featured item's code, unlike view_item_list, where it is the
        // restaurant id.
        mPromotionBundle.putString("item_id", menuItem.getCode());
        mPromotionBundle.putString("item_name", menuItem.getRestaurantName());
        mPromotionBundle.putString("creative_name", "Featured Items");
        // The slot comes from the position the event reports, not from a counter as in the
        // list-loaded handler.
        mPromotionBundle.putString("creative_slot", String.valueOf(event.getFeaturedPosition()));

        ArrayList<Bundle> mPromotionsBundle = new ArrayList<>();
        mPromotionsBundle.add(mPromotionBundle);

        Bundle b = new Bundle();
        b.putParcelableArrayList("promotions", mPromotionsBundle);
        b.putString("content_type", "Internal Promotions");
        b.putString("item_id", menuItem.getCode());
        // Sent straight to the Firebase client, so only the isEnabled check at the top of this
        // handler gates it.
        mFirebaseAnalytics.logEvent("select_content", b);
    }

    @Subscribe
    public void onSearchClickedEvent(TrackerEvent.SearchClickedEvent event) {
        // A search without an address is not logged, since the address parameters are the whole
        // payload.
        if(! isEnabled() || event.getAddress() == null) return;
        Bundle b = new Bundle();
        addAddressParams(b, event.getAddress());
        logEvent("SEARCH_BUTTON_CLICKED", b);
    }

    @Subscribe
    public void onRestaurantClickedEvent(TrackerEvent.RestaurantClickedEvent event) {
        if(! isEnabled() || event.getRestaurant() == null) return;
        Restaurant restaurant = event.getRestaurant();
        Bundle b = new Bundle();
        b.putLong("shopId",restaurant.getId());
        b.putBoolean("shopSponsoring", restaurant.isPromoted());
        b.putBoolean("shopOpen", restaurant.isOpen());
        b.putInt("shopPosition", event.getPosition());
        addAddressParams(b, CartManager.getInstance().getSelectedAddress());
        // SHOP_CLICKED is logged for every clicked restaurant; promoted ones also produce a
        // select_content event below.
        logEvent("SHOP_CLICKED", b);

        if(restaurant.isPromoted()) {
            Bundle mPromotionBundle = new Bundle(4);
            mPromotionBundle.putString("item_id", String.valueOf(restaurant.getId()));
            mPromotionBundle.putString("item_name", restaurant.getTitle());
            mPromotionBundle.putString("creative_name", "Promoted Shops");
            // The creative slot is the click position in the full list, so it can differ from the
            // promoted-only slot numbering used in view_search_results.
            mPromotionBundle.putString("creative_slot", String.valueOf(event.getPosition()));
            ArrayList<Bundle> mPromotionsBundle = new ArrayList<>();
            mPromotionsBundle.add(mPromotionBundle);
            Bundle b1 = new Bundle();
            b1.putParcelableArrayList("promotions", mPromotionsBundle);
            b1.putString("content_type", "Internal Promotions");
            b1.putString("item_id", String.valueOf(restaurant.getId()));
            // Bypasses logEvent and relies on the isEnabled check at the top of this handler.
            mFirebaseAnalytics.logEvent("select_content", b1);
        }
    }

    @Subscribe
    public void onRestaurantLoadedEvent(TrackerEvent.RestaurantLoadedEvent event) {
        if(! isEnabled() || event.getRestaurant() == null) return;
        Restaurant restaurant = event.getRestaurant();
        Bundle b = new Bundle();
        b.putLong("shopId", restaurant.getId());
        b.putBoolean("shopSponsoring", restaurant.isPromoted());
        b.putString("shopName", restaurant.getTitle());
        // A restaurant with no cuisines reports 0 instead of failing on size().
        b.putInt("shopCategoryQuantity", ! Utils.isEmpty(restaurant.getCuisines()) ? restaurant.getCuisines().size() : 0);
        b.putDouble("shopRatingQuality", restaurant.getAverageRating());
        b.putInt("shopRatingQuantity", restaurant.getNumRatings());
        b.putBoolean("shopOpen", restaurant.isOpen());
        b.putBoolean("shopClosePreorder", false);
        b.putDouble("shopMinimumOrderValue", restaurant.getMinimumOrder());
        b.putDouble("shopDeliveryFee", restaurant.getDeliveryCost());
        b.putBoolean("shopHasOffers", restaurant.hasOffers());
        b.putString("shopCuisine", restaurant.getBasicCuisine());
        b.putString("currencyCode", "EUR");

        addAddressParams(b, CartManager.getInstance().getSelectedAddress());
        logEvent("SHOP_DETAILS_LOADED", b);
    }

    /**
     * Step 1 of the checkout funnel; onCartLoadedEvent and onPaymentMethodChanged report step 2.
     */
    @Subscribe
    public void onCartClickedEvent(TrackerEvent.CartClickedEvent event) {
        if(! isEnabled()) return;
        CartManager cartManager = CartManager.getInstance();

        // Reads the selected restaurant without a hasSelectedRestaurant check, so a restaurant
        // must be selected before this event is posted.
        String shopName = cartManager.getSelectedRestaurant().getTitle();
        List<CartProduct> products = cartManager.getProducts();

        ArrayList<Bundle> mItemsBundle = new ArrayList<>();
        if(products != null) {
            for(int i=0; i < products.size(); i++) {
                Bundle mItemBundle = new Bundle(7);
                mItemBundle.putString("item_id", products.get(i).getProductId());
                mItemBundle.putString("item_name", products.get(i).getName() );
                mItemBundle.putString("item_variant", "NA");
                mItemBundle.putString("item_brand", shopName);
                mItemBundle.putDouble("price", products.get(i).getPrice());
                mItemBundle.putString("currency", "EUR");
                mItemBundle.putLong("quantity", products.get(i).getQuantity() );
                mItemsBundle.add(mItemBundle);
            }
        }

        Bundle b = new Bundle();
        b.putParcelableArrayList("items", mItemsBundle);
        b.putLong("checkout_step", 1);
        // getPaymentMethodString switches on its argument, so the selected payment method must not
        // be null here.
        b.putString("checkout_option", getPaymentMethodString(cartManager.getSelectedPaymentMethod()));
        addAddressParams(b, CartManager.getInstance().getSelectedAddress());
        logEvent("CHECKOUT_CLICKED", b);
    }

    @Subscribe
    public void onCartLoadedEvent(TrackerEvent.CartLoadedEvent event) {
        // Needs a selected restaurant for the brand and shopId, so without one the checkout load
        // is not logged.
        if(! isEnabled() || ! CartManager.getInstance().hasSelectedRestaurant()) return;
        CartManager cartManager = CartManager.getInstance();
        Restaurant restaurant = cartManager.getSelectedRestaurant();

        List<CartProduct> products = cartManager.getProducts();
        ArrayList<Bundle> mItemsBundle = new ArrayList<>();
        if(products != null) {
            for(int i=0; i<products.size(); i++) {
                Bundle mItemBundle = new Bundle(7);
                mItemBundle.putString("item_id", products.get(i).getProductId());
                mItemBundle.putString("item_name", products.get(i).getName());
                mItemBundle.putString("item_variant", "NA");
                mItemBundle.putString("item_brand", restaurant.getTitle());
                mItemBundle.putDouble("price", products.get(i).getPrice());
                mItemBundle.putString("currency", "EUR");
                mItemBundle.putLong("quantity", products.get(i).getQuantity() );
                mItemsBundle.add(mItemBundle);
            }
        }

        Bundle b = new Bundle();
        b.putParcelableArrayList("items", mItemsBundle);
        b.putLong("checkout_step", 2);
        b.putString("checkout_option", getPaymentMethodString(cartManager.getSelectedPaymentMethod()));
        b.putLong("shopId", restaurant.getId());
        b.putString("currencyCode", "EUR");
        // Adds CART_VALUE, the total of offer prices plus product price times quantity, computed
        // from the same CartManager lists used for items.
        addCartValue(b, cartManager.getOffers(), cartManager.getProducts());
        addAddressParams(b, cartManager.getSelectedAddress());
        logEvent("CHECKOUT_LOADED", b);
    }

    @Subscribe
    public void onPaymentMethodChanged(TrackerEvent.PaymentMethodChanged event) {
        if(! isEnabled() || event.getPaymentMethod() == null) return;

        Bundle b = new Bundle();
        // The default is always reported as cash, and "changed" means any choice other than CASH.
        // Example: PAYPAL gives default "cash", changed true, chosen "pay_pal".
        b.putString("orderPaymentMethodDefault", getPaymentMethodString(Cart.PaymentMethod.CASH));
        b.putBoolean("orderPaymentMethodChanged", event.getPaymentMethod() != Cart.PaymentMethod.CASH);
        b.putString("orderPaymentMethodChosen", getPaymentMethodString(event.getPaymentMethod()));

        CartManager cartManager = CartManager.getInstance();
        // shopId falls back to 0 when no restaurant is selected, so this event is still logged
        // outside a shop.
        b.putLong("shopId", cartManager.hasSelectedRestaurant() ? cartManager.getSelectedRestaurant().getId() : 0);
        b.putString("currencyCode", "EUR");
        addCartValue(b, cartManager.getOffers(), cartManager.getProducts());
        addAddressParams(b, cartManager.getSelectedAddress());
        b.putLong("checkout_step", 2);
        // checkout_option reflects CartManager's selected method, which can differ from the
        // event's method if CartManager has not been updated yet.
        b.putString("checkout_option", getPaymentMethodString(cartManager.getSelectedPaymentMethod()));
        logEvent("ORDER_PAYMENT_METHOD_CHOSEN", b);
    }

    @Subscribe
    public void onCouponAcceptedEvent(TrackerEvent.CouponAcceptedEvent event) {
        // TextUtils.isEmpty treats null and "" alike, so a blank coupon logs nothing.
        if(! isEnabled() || TextUtils.isEmpty(event.getCoupon())) return;

        CartManager cartManager = CartManager.getInstance();

        Bundle b = new Bundle();
        b.putLong("shopId", cartManager.hasSelectedRestaurant() ? cartManager.getSelectedRestaurant().getId() : 0);
        b.putString("currencyCode", "EUR");
        b.putString("coupon", event.getCoupon());
        // couponValue is the discount the event reports; CART_VALUE below is computed from the
        // cart and does not subtract it.
        b.putDouble("couponValue", event.getCouponDiscount());
        addCartValue(b, cartManager.getOffers(), cartManager.getProducts());
        addAddressParams(b, CartManager.getInstance().getSelectedAddress());
        logEvent("ORDER_COUPON_SUBMITTED", b);
    }

    @Subscribe
    public void onCouponRejectedEvent(TrackerEvent.CouponRejectedEvent event) {
        if(! isEnabled() || TextUtils.isEmpty(event.getCoupon())) return;
        CartManager cartManager = CartManager.getInstance();

        Bundle b = new Bundle();
        b.putLong("shopId", cartManager.hasSelectedRestaurant() ? cartManager.getSelectedRestaurant().getId() : 0);
        b.putString("currencyCode", "EUR");
        // Rejected coupons use their own keys, couponRejected and couponRejectedMessage, instead
        // of coupon and couponValue.
        b.putString("couponRejected", event.getCoupon());
        b.putString("couponRejectedMessage", event.getRejectMessage());
        addCartValue(b, cartManager.getOffers(), cartManager.getProducts());
        addAddressParams(b, CartManager.getInstance().getSelectedAddress());
        logEvent("ORDER_COUPON_FAILED", b);
    }

    @Subscribe
    public void onOrderSendClickedEvent(TrackerEvent.OrderSendClickedEvent event) {
        if(! isEnabled() || event.getCart() == null) return;
        CartManager cartManager = CartManager.getInstance();

        Bundle b = new Bundle();
        b.putLong("shopId", cartManager.hasSelectedRestaurant() ? cartManager.getSelectedRestaurant().getId(): 0);
        // The payment method comes from the event's cart, not from CartManager's selection.
        b.putString("orderPaymentMethod", getPaymentMethodString(event.getCart().getPaymentMethod()));
        addAddressParams(b, CartManager.getInstance().getSelectedAddress());
        logEvent("TRANSACTION_CLICKED", b);
    }

    @Subscribe
    public void onOrderPaymentFailedEvent(TrackerEvent.OrderPaymentFailedEvent event) {
        if(! isEnabled()) return;
        Bundle b = new Bundle();
        // The error code is passed through as given; a null value is stored as a null string.
        b.putString("transactionFailedReason", event.getErrorCode());
        logEvent("TRANSACTION_FAILED", b);
    }

    @Subscribe
    public void onRegisterStartEvent(TrackerEvent.RegisterStartEvent event) {
        if(! isEnabled()) return;
        logEvent("REGISTER_STARTED", new Bundle());
    }

    @Subscribe
    public void onRegisterEvent(TrackerEvent.RegisterEvent event) {
        // Logged only once UserManager reports a logged-in user, because the new user's id is read
        // from it.
        if(!isEnabled() || ! UserManager.getInstance().isLoggedIn()) return;
        // Registration is always reported as Email, with no branching on how the account was made.
        String registerType = "Email";

        Bundle b = new Bundle();
        b.putLong("userId", UserManager.getInstance().getUser().getId());
        b.putString("registrationType", registerType);
        logEvent("REGISTER_COMPLETED", b);
    }

    @Subscribe
    public void onRegisterFailedEvent(TrackerEvent.RegisterFailedEvent event) {
        if(! isEnabled()) return;
        Bundle b = new Bundle();
        b.putString("registration_error_message", event.getErrorMessage());
        String registerType = "Email";
        b.putString("registrationType", registerType);
        logEvent("REGISTER_FAILED", b);
    }

    @Subscribe
    public void onLoginEvent(TrackerEvent.LoginEvent event) {
        if(! isEnabled() || ! UserManager.getInstance().isLoggedIn()) return;
        // A missing login type falls back to NORMAL, so loginType is always present.
        LoginView.LoginType loginType = event.getLoginType();
        if(loginType == null) {
            loginType =  LoginView.LoginType.NORMAL;
        }

        Bundle b = new Bundle();
        b.putLong("userId", UserManager.getInstance().getUser().getId());
        // Uses the enum's toString(), so the reported value follows how LoginType prints.
        b.putString("loginType", loginType.toString());
        logEvent("LOGIN_SUCCEEDED", b);
    }

    @Subscribe
    public void onLoginFailedEvent(TrackerEvent.LoginFailedEvent event) {
        if(! isEnabled()) return;

        // Same NORMAL fallback as the success handler, so failed and successful logins can be
        // grouped by type.
        LoginView.LoginType loginType = event.getLoginType();
        if(loginType == null) {
            loginType =  LoginView.LoginType.NORMAL;
        }

        Bundle b = new Bundle();
        b.putString("loginErrorMessage", event.getErrorMessage());
        b.putString("loginType", loginType.toString());
        logEvent("LOGIN_FAILED", b);
    }

    @Subscribe
    public void onLogoutEvent(TrackerEvent.LogoutEvent event) {
        if(! isEnabled()) return;
        Bundle b = new Bundle();
        // The id comes from the event's user, not from UserManager, and that user must be
        // non-null.
        b.putLong("userId", event.getUser().getId());
        logEvent("LOGOUT_SUBMITTED", b);
    }


    // Private Methods
    // ---------------------------------------------------------------------------------------------

    private void logEvent(String eventName, Bundle bundle) {
        // Second isEnabled check, so any path that reaches logEvent is still suppressed while
        // tracking is off.
        if(! isEnabled()) return;
        mFirebaseAnalytics.logEvent(eventName , bundle);
    }

    // Firebase tracking is switched off
    private boolean isEnabled() {
        return false;
    }

    private void addAttributionParams(Bundle bundle, AdjustAttribution attribution) {
        // Each attribution field that is null becomes an empty string, so all four install keys
        // are present whenever attribution exists.
        if(attribution == null) return;

        String network = attribution.network != null ? attribution.network : "";
        String adgroup = attribution.adgroup != null ? attribution.adgroup : "";
        String campaign = attribution.campaign != null ? attribution.campaign : "";
        String creative = attribution.creative != null ? attribution.creative : "";
        // app attribution
        bundle.putString("installNetwork", network);
        bundle.putString("installAdgroup", adgroup);
        bundle.putString("installCampaign", campaign);
        bundle.putString("installCreative", creative);
    }

    private void addUriParams(Bundle bundle, Uri uri) {
        if(uri == null) return;

        String source="";
        String campaign="";
        String medium="";
        String campaignCode="";
        boolean isCampaign=false;
        // isCampaign becomes true if any one of the four utm parameters is present. Example:
        // ?utm_source=x sets source "x", isCampaign true, and leaves campaign, medium and
        // campaignCode as "".
        if(uri.getQueryParameter("utm_source") != null) {
            source = uri.getQueryParameter("utm_source");
            isCampaign=true;
        }
        if(uri.getQueryParameter("utm_campaign") != null) {
            campaign = uri.getQueryParameter("utm_campaign");
            isCampaign=true;
        }
        if(uri.getQueryParameter("utm_medium") != null) {
            medium = uri.getQueryParameter("utm_medium");
            isCampaign=true;
        }
        if(uri.getQueryParameter("utm_id") != null) {
            campaignCode = uri.getQueryParameter("utm_id");
            isCampaign=true;
        }

        // All five campaign keys are written even with no utm parameters, with isCampaign false
        // and empty strings.
        bundle.putBoolean("isCampaign", isCampaign);
        bundle.putString("source", source);
        bundle.putString("campaign", campaign);
        bundle.putString("medium", medium);
        bundle.putString("campaignCode", campaignCode);

        // The country is a fixed value, written for every URI that reaches this helper.
        bundle.putString("shopCountry", "Greece");
    }

    private void addAddressParams(Bundle bundle, Address address) {
        // A null address adds no location keys; callers still log their event without them.
        if(address == null) return;
        bundle.putString("locationAddress", address.getDescription());
        bundle.putString("locationCity", address.getCity());
        bundle.putString("locationArea", address.getArea());
        // The country is fixed, while the city, area and coordinates come from the address.
        bundle.putString("locationCountry", "Greece");
        bundle.putDouble("locationLat", address.getLatitude());
        bundle.putDouble("locationLon", address.getLongitude());
    }

    private void addCartValue(Bundle b, List<CartOffer> offers, List<CartProduct> products) {
        // Merges offer prices with product price times quantity and sums them. defaultIfEmpty(0.0)
        // gives reduce one element when both lists are empty or null, so CART_VALUE is 0.0 and not
        // an error. Example: one offer at 2.0 and a product at 3.5 times 2 gives 2.0 + 7.0 = 9.0.
        // The chain runs synchronously, so the key is set before this method returns.
        Observable.from(offers == null ? new ArrayList<>() : offers)
                .map(CartOffer::getPrice)
                .mergeWith(
                        Observable.from(products == null ? new ArrayList<>() : products)
                                .map( cartProduct -> cartProduct.getPrice() * cartProduct.getQuantity())
                )
                .defaultIfEmpty(0.0)
                .reduce((result, element) -> result + element)
                .subscribe( cartValue -> b.putDouble("CART_VALUE", cartValue));
    }

    private String getPaymentMethodString(Cart.PaymentMethod paymentMethod) {
        // A null argument throws NullPointerException from the switch. CREDIT_CARD and
        // PIRAEUS_CREDIT_CARD both map to "credit_card", and any constant not listed falls back to
        // "cash", the same string as CASH.
        switch (paymentMethod) {
            case CASH:
                return "cash";
            case PAYPAL:
                return "pay_pal";
            case CREDIT_CARD:
            case PIRAEUS_CREDIT_CARD:
                return "credit_card";
            default:
                return "cash";
        }
    }

}
