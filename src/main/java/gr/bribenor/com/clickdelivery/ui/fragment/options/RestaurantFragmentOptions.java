/*
 * Holds the arguments for opening a restaurant screen: the restaurant as an id or a slug, an
 * optional payment method, reorder offer bundles, a menu item code and three flags. Callers start
 * with newBuilder, passing an id or a slug, chain the setters and call build. The package-private
 * constructor serves the parcel wrapper, which rebuilds the object from a Parcel. The has* methods
 * are the presence tests, and each applies its own rule.
 */
package gr.bribenor.com.clickdelivery.ui.fragment.options;

import android.text.TextUtils;

import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.api.model.ReorderOfferBundle;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;

import java.util.List;

import org.parceler.Parcel;

/**
 * Fields are package-private because RestaurantFragmentOptions$$Parcelable in this package reads
 * them directly; making them private would break it.
 */
@Parcel
public class RestaurantFragmentOptions {
    Long mRestaurantId;
    String mRestaurantSlug;
    Cart.PaymentMethod mPaymentMethod;
    List<ReorderOfferBundle> mOfferBundles;
    String mMenuItemCode;
    boolean mMarkAsSelected;
    boolean mOpenCart;
    boolean mIsChainModel;

    /**
     * The argument order puts mMenuItemCode last, matching the call in the wrapper's read, not the
     * field order.
     */
    RestaurantFragmentOptions(Long mRestaurantId, String mRestaurantSlug, Cart.PaymentMethod mPaymentMethod, List<ReorderOfferBundle> mOfferBundles, boolean mMarkAsSelected, boolean mOpenCart, boolean mIsChainModel, String mMenuItemCode) {
        this.mRestaurantId = mRestaurantId;
        this.mRestaurantSlug = mRestaurantSlug;
        this.mPaymentMethod = mPaymentMethod;
        this.mOfferBundles = mOfferBundles;
        this.mMarkAsSelected = mMarkAsSelected;
        this.mOpenCart = mOpenCart;
        this.mIsChainModel = mIsChainModel;
        this.mMenuItemCode = mMenuItemCode;
    }

    /**
     * Takes the builder's list by reference, so later changes to a list passed to offerBundles
     * show up in this object too.
     */
    private RestaurantFragmentOptions(RestaurantFragmentOptions.Builder builder) {
        mRestaurantId = builder.mRestaurantId;
        mRestaurantSlug = builder.mRestaurantSlug;
        mPaymentMethod = builder.mPaymentMethod;
        mOfferBundles = builder.mOfferBundles;
        mMenuItemCode = builder.mMenuItemCode;
        mMarkAsSelected = builder.mMarkAsSelected;
        mOpenCart = builder.mOpenCart;
        mIsChainModel = builder.mIsChainModel;
    }

    /**
     * Each factory sets one identifier and leaves the other null, so hasRestaurantId or
     * hasRestaurantSlug tells which was given.
     */
    public static RestaurantFragmentOptions.Builder newBuilder(Long restaurantId) {
        return new Builder(restaurantId);
    }

    public static RestaurantFragmentOptions.Builder newBuilder(String restaurantSlug) {
        return new Builder(restaurantSlug);
    }

    /**
     * Setters return the builder for chaining; build may be called more than once, and each call
     * yields a new instance holding the same list reference.
     */
    public static class Builder {
        /* Optional fields */
        Restaurant mRestaurant = null;
        Long mRestaurantId = null;
        String mRestaurantSlug = null;
        Cart.PaymentMethod mPaymentMethod = null;
        List<ReorderOfferBundle> mOfferBundles;
        String mMenuItemCode = null;
        /**
         * Unset flags stay false, as do any never passed to a setter.
         */
        boolean mMarkAsSelected;
        boolean mOpenCart;
        boolean mIsChainModel = false;

        private Builder(final Restaurant restaurant) {
            mRestaurant = restaurant;
        }

        private Builder(Long restaurantId) {
            mRestaurantId = restaurantId;
        }

        private Builder(String restaurantSlug) {
            mRestaurantSlug = restaurantSlug;
        }

        public RestaurantFragmentOptions.Builder paymentMethod(Cart.PaymentMethod paymentMethod) {
            mPaymentMethod = paymentMethod;
            return this;
        }

        public RestaurantFragmentOptions.Builder offerBundles(List<ReorderOfferBundle> offerBundles) {
            mOfferBundles = offerBundles;
            return this;
        }

        public RestaurantFragmentOptions.Builder markAsSelected(boolean markAsSelected) {
            mMarkAsSelected = markAsSelected;
            return this;
        }

        public RestaurantFragmentOptions.Builder openCart(boolean openCart) {
            mOpenCart = openCart;
            return this;
        }

        public RestaurantFragmentOptions.Builder isChainModel(boolean isChainModel) {
            mIsChainModel = isChainModel;
            return this;
        }

        public RestaurantFragmentOptions.Builder menuItemCode(String menuItemCode) {
            mMenuItemCode = menuItemCode;
            return this;
        }

        public RestaurantFragmentOptions build() {
            return new RestaurantFragmentOptions(this);
        }
    }

    public Long getRestaurantId() {
        return mRestaurantId;
    }

    /**
     * Only a positive id counts, so 0L or -3L reports false just as null does.
     */
    public boolean hasRestaurantId() {
        return mRestaurantId != null && mRestaurantId > 0;
    }

    public String getRestaurantSlug() {
        return mRestaurantSlug;
    }

    public boolean hasRestaurantSlug() {
        // TextUtils.isEmpty is true for both null and "", so neither counts as a slug.
        return !TextUtils.isEmpty(mRestaurantSlug);
    }

    public Cart.PaymentMethod getPaymentMethod() {
        return mPaymentMethod;
    }

    public boolean hasPaymentMethod() {
        return mPaymentMethod != null;
    }

    public List<ReorderOfferBundle> getOfferBundles() {
        return mOfferBundles;
    }

    public String getMenuItemCode() {
        return mMenuItemCode;
    }

    /**
     * Only null is checked here, so an empty string counts as present, unlike the slug test.
     */
    public boolean hasMenuItemCode() {
        return mMenuItemCode != null;
    }

    public boolean isMarkAsSelected() {
        return mMarkAsSelected;
    }

    public boolean isOpenCart() {
        return mOpenCart;
    }

    public boolean isChainModel() {
        return mIsChainModel;
    }
}
