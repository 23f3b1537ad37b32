/*
 * Holds the user's current order in one process-wide instance: the delivery address, the chosen
 * restaurant and the one being viewed, loose products and offers, the payment method, a coupon,
 * and a flag that asks for the order to be validated again. The constructor reloads each piece
 * from Storage, and each setter writes its piece back under a fixed key; it removes the key when
 * the value is null or the list is empty. Changes to the address, products, offers or coupon all
 * raise the validate flag. unvalidatedPrice sums the cart locally through RxJava. getPrice and
 * getPriceWithoutDiscount return figures that are set from outside and kept only in memory.
 */
package gr.bribenor.com.clickdelivery.manager;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import gr.bribenor.com.clickdelivery.Storage;
import gr.bribenor.com.clickdelivery.api.model.Address;
import gr.bribenor.com.clickdelivery.api.model.Cart;
import gr.bribenor.com.clickdelivery.api.model.CartOffer;
import gr.bribenor.com.clickdelivery.api.model.CartProduct;
import gr.bribenor.com.clickdelivery.api.model.CreditCard;
import gr.bribenor.com.clickdelivery.api.model.PayPalAccount;
import gr.bribenor.com.clickdelivery.api.model.Restaurant;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcel;

import rx.Observable;

public class CartManager {

    /**
     * Posted on the default EventBus each time setSelectedAddress runs; the address may be null,
     * because reset() posts one with a null address.
     */
    public static class NewSelectedAddressEvent {

        private Address mAddress;

        NewSelectedAddressEvent(Address address) {
            mAddress = address;
        }
        public Address getAddress() {
            return mAddress;
        }
    }

    /**
     * Created lazily by getInstance(); all the cart state below lives in this one object.
     */
    private static CartManager sInstance;
    private Address mSelectedAddress;
    private Restaurant mSelectedRestaurant, mViewingRestaurant;

    private List<CartOffer> mOffers;
    private List<CartProduct> mProducts;

    private PaymentMethodWrapper mPaymentMethodWrapper;

    private String mCouponCode;
    private double mCouponValue;

    private double mPriceWithoutDiscount;
    private double mPrice;

    /**
     * Raised by every change to the address, products, offers or coupon; only an explicit
     * setNeedsOrderValidate(false) lowers it.
     */
    private boolean mNeedsOrderValidate = false;

    /**
     * Loads each field with the same key its save method writes; the string, float and boolean
     * loads fall back to null, 0 and false.
     */
    private CartManager() {

        Storage storage = Storage.getInstance();
        mSelectedAddress = storage.loadObjectData("pref_key_selected_address", Address.class);
        mSelectedRestaurant = storage.loadObjectData("pref_key_selected_restaurant", Restaurant.class);
        mViewingRestaurant = storage.loadObjectData("pref_key_viewing_restaurant", Restaurant.class);
        mPaymentMethodWrapper = storage.loadObjectData("pref_key_selected_payment_method", PaymentMethodWrapper.class);
        mCouponCode = storage.loadStringData("pref_key_selected_coupon_code", null);
        mCouponValue = storage.loadFloatData("pref_key_selected_coupon_value", 0);

        // Cart Products
        mProducts = storage.loadObjectData("pref_key_selected_cart_products", new TypeToken<List<CartProduct>>() {});

        // Cart Offers
        mOffers = storage.loadObjectData("pref_key_selected_cart_offers", new TypeToken<List<CartOffer>>() {});
        mNeedsOrderValidate = storage.loadBooleanData("pref_key_needs_order_validate", false);
    }

    public static CartManager getInstance() {
        if (sInstance == null) {
            sInstance = new CartManager();
        }
        return sInstance;
    }

    /**
     * Lets callers check whether the instance exists without running the constructor's Storage
     * reads.
     */
    public static boolean hasInstance() {
        return (sInstance != null);
    }

    /**
     * Deletes every key the constructor loads. It does not touch the in-memory instance or the
     * last-selected payment type key, so a live instance keeps its values until a setter saves
     * over them.
     */
    public static void clearStorage() {
        Storage storage = Storage.getInstance();
        storage.removeData("pref_key_selected_address");
        storage.removeData("pref_key_selected_restaurant");
        storage.removeData("pref_key_viewing_restaurant");
        storage.removeData("pref_key_selected_payment_method");
        storage.removeData("pref_key_selected_coupon_code");
        storage.removeData("pref_key_selected_coupon_value");
        storage.removeData("pref_key_selected_cart_products");
        storage.removeData("pref_key_selected_cart_offers");
        storage.removeData("pref_key_needs_order_validate");
    }

    /* Normal Methods */

    public boolean needsOrderValidate() {
        return mNeedsOrderValidate;
    }

    public void setNeedsOrderValidate(boolean needsOrderValidate) {
        mNeedsOrderValidate = needsOrderValidate;
        saveNeedsOrderValidate();
    }

    private void saveNeedsOrderValidate() {
        Storage storage = Storage.getInstance();
        storage.saveData("pref_key_needs_order_validate", mNeedsOrderValidate);
    }

    public Address getSelectedAddress() {
        return mSelectedAddress;
    }

    /**
     * The flag is raised and the address saved before the event is posted, so a subscriber that
     * calls getSelectedAddress() sees the new value.
     */
    public void setSelectedAddress(Address address) {
        setNeedsOrderValidate(true);
        mSelectedAddress = address;
        saveSelectedAddress();
        EventBus.getDefault().post(new NewSelectedAddressEvent(address));
    }

    public boolean hasSelectedAddress() {
        return (mSelectedAddress != null);
    }

    private void saveSelectedAddress() {
        setNeedsOrderValidate(true);
        if (mSelectedAddress != null) {
            Storage.getInstance().saveData("pref_key_selected_address", mSelectedAddress);
        }
        else {
            Storage.getInstance().removeData("pref_key_selected_address");
        }
    }

    public Restaurant getSelectedRestaurant() {
        return mSelectedRestaurant;
    }

    public void setSelectedRestaurant(Restaurant restaurant) {
        mSelectedRestaurant = restaurant;
        saveSelectedRestaurant();
    }

    public boolean hasSelectedRestaurant() {
        return (mSelectedRestaurant != null);
    }

    public Restaurant getViewingRestaurant() {
        return mViewingRestaurant;
    }

    public void setViewingRestaurant(Restaurant restaurant) {
        mViewingRestaurant = restaurant;
        saveViewingRestaurant();
    }

    public boolean hasViewingRestaurant() {
        return (mViewingRestaurant != null);
    }

    private void saveSelectedRestaurant() {
        if (mSelectedRestaurant != null) {
            Storage.getInstance().saveData("pref_key_selected_restaurant", mSelectedRestaurant);
        }
        else {
            Storage.getInstance().removeData("pref_key_selected_restaurant");
        }
    }

    private void saveViewingRestaurant() {
        if (mViewingRestaurant != null) {
            Storage.getInstance().saveData("pref_key_viewing_restaurant", mViewingRestaurant);
        }
        else {
            Storage.getInstance().removeData("pref_key_viewing_restaurant");
        }
    }

    public List<CartOffer> getOffers() {
        return mOffers;
    }

    public void setOffers(List<CartOffer> offers) {
        mOffers = offers;
        saveOffers();
    }

    public void addOffer(CartOffer offer) {
        if (mOffers == null) {
            mOffers = new ArrayList<>();
        }
        mOffers.add(offer);
        saveOffers();
    }

    /**
     * A null list or a position outside 0..size-1 falls through to addOffer, which appends; e.g.
     * with two offers, replaceOffer(5, o) puts o at index 2.
     */
    public void replaceOffer(int position, CartOffer offer) {
        if (mOffers == null || position < 0 || position >= mOffers.size()) {
            addOffer(offer);
            return;
        }
        mOffers.remove(position);
        mOffers.add(position, offer);
        saveOffers();
    }

    /**
     * On a null or empty list nothing is removed, but the save still runs, which raises the
     * validate flag and deletes the stored key.
     */
    public void removeOffer(int position) {
        if (mOffers != null
                && !mOffers.isEmpty()) {
            mOffers.remove(position);
        }
        saveOffers();
    }

    public void removeLastOffer() {
        int position = (mOffers.size() - 1);
        removeOffer(position);
        saveOffers();
    }

    /**
     * An empty list is stored as an absent key rather than as an empty list.
     */
    private void saveOffers() {
        setNeedsOrderValidate(true);
        if (mOffers != null
                && !mOffers.isEmpty()) {
            Storage.getInstance().saveData("pref_key_selected_cart_offers", mOffers);
        }
        else {
            Storage.getInstance().removeData("pref_key_selected_cart_offers");
        }
    }

    /**
     * Emits each offer in order, or completes at once when there are none, so subscribers never
     * receive a null list.
     */
    public Observable<CartOffer> offers() {
        return Observable
                .from((hasOffers()) ? mOffers : new ArrayList<CartOffer>());
    }

    public boolean hasOffers() {
        return ((mOffers != null) && !mOffers.isEmpty());
    }

    public List<CartProduct> getProducts() {
        return mProducts;
    }

    public void setProducts(List<CartProduct> products) {
        mProducts = products;
        saveProducts();
    }

    public void addProduct(CartProduct product) {
        if (mProducts == null) {
            mProducts = new ArrayList<>();
        }
        mProducts.add(product);
        saveProducts();
    }

    /**
     * Same rule as replaceOffer: a null list or a position outside 0..size-1 appends the product
     * instead of replacing one.
     */
    public void replaceProduct(int position, CartProduct product) {
        if (mProducts == null || position < 0 || position >= mProducts.size()) {
            addProduct(product);
            return;
        }
        mProducts.remove(position);
        mProducts.add(position, product);
        saveProducts();
    }

    public void removeProduct(int position) {
        if (mProducts != null
                && !mProducts.isEmpty()) {
            mProducts.remove(position);
        }
        saveProducts();
    }

    public void removeLastProduct() {
        int position = (mProducts.size() - 1);
        removeProduct(position);
        saveProducts();
    }

    public Observable<CartProduct> products() {
        return Observable
                .from((hasProducts()) ? mProducts : new ArrayList<CartProduct>());
    }

    /**
     * Each offer is first expanded into its own products, and the loose cart products follow;
     * concatWith keeps that order. Every offer's getProducts() must be non-null for
     * Observable.from.
     */
    public Observable<CartProduct> allProducts() {
        return offers()
                .flatMap(cartOffer -> Observable.from(cartOffer.getProducts()))
                .concatWith(products());
    }

    public boolean hasProducts() {
        return ((mProducts != null) && !mProducts.isEmpty());
    }

    private void saveProducts() {
        setNeedsOrderValidate(true);
        if (mProducts != null
                && !mProducts.isEmpty()) {
            Storage.getInstance().saveData("pref_key_selected_cart_products", mProducts);
        }
        else {
            Storage.getInstance().removeData("pref_key_selected_cart_products");
        }
    }

    /**
     * Clears each part through its normal setter, so each piece is also removed from Storage and a
     * NewSelectedAddressEvent with a null address is posted.
     */
    public void reset() {
        setSelectedAddress(null);
        setSelectedRestaurant(null);
        setViewingRestaurant(null);
        resetSelectedPaymentMethod();
        resetCoupon();
        setNeedsOrderValidate(false);
        empty();
    }

    /**
     * True only when there are no loose products and no offers.
     */
    public boolean isEmpty() {
        return (!hasProducts() && !hasOffers());
    }

    /**
     * Nulls both lists and then saves them, which deletes both stored keys.
     */
    public void empty() {
        mProducts = null;
        mOffers = null;
        saveProducts();
        saveOffers();
    }

    public boolean hasBusinessDiscountEligibleAddress() {
        return (hasSelectedAddress()
                    && getSelectedAddress().isBusiness());
    }

    public boolean hasBusinessDiscountEligibleRestaurant() {
        return (hasSelectedRestaurant()
                    && getSelectedRestaurant().hasBusinessDiscount());
    }

    /**
     * The address must be a business address and the restaurant must offer a business discount; a
     * missing address or restaurant makes the result false.
     */
    public boolean isBusinessDiscountEligible() {
        return (hasBusinessDiscountEligibleAddress()
                    && hasBusinessDiscountEligibleRestaurant());
    }

    public boolean hasPlacesEligibleAddress() {
        return (hasSelectedAddress()
                && getSelectedAddress().isPlace());
    }

    public boolean isPlacesEligible() {
        return hasPlacesEligibleAddress();
    }

    /**
     * When nothing has been chosen, the default built from the last saved payment type is cached
     * in memory but not written to Storage.
     */
    public Cart.PaymentMethod getSelectedPaymentMethod() {
        if (mPaymentMethodWrapper == null) {
            mPaymentMethodWrapper = getDefaultPaymentMethodWrapper();
        }
        return mPaymentMethodWrapper.mMethod;
    }

    public void setSelectedPaymentMethod(CreditCard creditCard) {
        setSelectedPaymentMethod(Cart.PaymentMethod.CREDIT_CARD, creditCard.getId(),
                                    creditCard.getCardNumber(), creditCard.getHashcode());
    }

    public void setSelectedPaymentMethod(PayPalAccount payPalAccount) {
        setSelectedPaymentMethod(Cart.PaymentMethod.PAYPAL, payPalAccount.getId(),
                                    payPalAccount.getEmail(), payPalAccount.getHashcode());
    }

    public void setSelectedPaymentMethod(Cart.PaymentMethod method) {
        setSelectedPaymentMethod(method, null, null, null);
    }

    /**
     * Every public setter ends here. null clears the choice, CASH reuses the shared instance that
     * has no token, and any other method keeps the given token, description and hash. The result
     * is saved in each case.
     */
    private void setSelectedPaymentMethod(Cart.PaymentMethod method, String paymentToken, String description, String hashcode) {
        if (method == null) {
            mPaymentMethodWrapper = null;
        }
        else if (method == Cart.PaymentMethod.CASH) {
            mPaymentMethodWrapper = PaymentMethodWrapper.CASH;
        }
        else {
            mPaymentMethodWrapper = new PaymentMethodWrapper(method, paymentToken, description, hashcode);
        }
        savePaymentMethod();
    }

    public void resetSelectedPaymentMethod() {
        setSelectedPaymentMethod(null, null, null, null);
    }

    public String getSelectedPaymentMethodToken() {
        if (mPaymentMethodWrapper == null) {
            mPaymentMethodWrapper = getDefaultPaymentMethodWrapper();
        }
        return mPaymentMethodWrapper.mToken;
    }

    /**
     * Unlike the getter, this does not fill in a default, so it returns false when nothing has
     * been chosen; an empty token counts as absent.
     */
    public boolean hasSelectedPaymentMethodToken() {
        return (mPaymentMethodWrapper != null && !TextUtils.isEmpty(mPaymentMethodWrapper.mToken));
    }

    public String getSelectedPaymentMethodDescription() {
        if (mPaymentMethodWrapper == null) {
            mPaymentMethodWrapper = getDefaultPaymentMethodWrapper();
        }
        return mPaymentMethodWrapper.mDescription;
    }

    public boolean hasSelectedPaymentMethodDescription() {
        return (mPaymentMethodWrapper != null && !TextUtils.isEmpty(mPaymentMethodWrapper.mDescription));
    }

    public String getSelectedPaymentMethodHash() {
        if (mPaymentMethodWrapper == null) {
            mPaymentMethodWrapper = getDefaultPaymentMethodWrapper();
        }
        return mPaymentMethodWrapper.mHash;
    }

    public boolean hasSelectedPaymentMethodHash() {
        return (mPaymentMethodWrapper != null && !TextUtils.isEmpty(mPaymentMethodWrapper.mHash));
    }

    /**
     * Stored under its own key, which neither clearStorage nor reset removes, so it is still there
     * to supply the default in later sessions.
     */
    public void saveLastSelectedPaymentType(Cart.PaymentMethod paymentMethod) {
        Storage.getInstance().saveData("pref_key_last_selected_payment_type", paymentMethod);
    }

    private void savePaymentMethod() {
        Storage.getInstance().saveData("pref_key_selected_payment_method", mPaymentMethodWrapper);
    }

    /**
     * Falls back to CASH when no last type was saved. Otherwise it returns that method with no
     * token, description or hash; e.g. a saved PAYPAL gives a PAYPAL wrapper whose token getter
     * returns null.
     */
    private PaymentMethodWrapper getDefaultPaymentMethodWrapper() {
        Cart.PaymentMethod method = Storage.getInstance()
                .loadObjectData("pref_key_last_selected_payment_type", Cart.PaymentMethod.class);

        if (method == null) {
            return PaymentMethodWrapper.CASH;
        }

        return new PaymentMethodWrapper(method, null, null, null);
    }

    public String getCouponCode() {
        return mCouponCode;
    }

    public double getCouponValue() {
        return mCouponValue;
    }

    public void setCoupon(String code, double value) {
        mCouponCode = code;
        mCouponValue = value;
        saveCoupon();
    }

    /**
     * Goes through setCoupon, so clearing the coupon also raises the validate flag and deletes
     * both stored coupon keys.
     */
    public void resetCoupon() {
        setCoupon(null, 0d);
    }

    public boolean hasCoupon() {
        return !TextUtils.isEmpty(mCouponCode);
    }

    /**
     * The code decides whether a coupon exists: with a null or empty code, the value is also
     * removed from Storage, even if it is not zero.
     */
    private void saveCoupon() {
        setNeedsOrderValidate(true);
        if (!TextUtils.isEmpty(mCouponCode)) {
            Storage.getInstance().saveData("pref_key_selected_coupon_code", mCouponCode);
            Storage.getInstance().saveData("pref_key_selected_coupon_value", mCouponValue);
        }
        else {
            Storage.getInstance().removeData("pref_key_selected_coupon_code");
            Storage.getInstance().removeData("pref_key_selected_coupon_value");
        }
    }

    /**
     * Each offer adds its price once, and each product adds its price times its quantity.
     * startWith(0d) gives reduce a first item, so an empty cart emits 0. Example: one offer at
     * 8.50 and a product at 3.00 with quantity 2 give 0 + 8.50 + 6.00 = 14.50.
     */
    public Observable<Double> unvalidatedPrice() {
        return
            offers()
                .map(CartOffer::getPrice)
                .concatWith(products()
                        .map(product -> (product.getPrice() * product.getQuantity())))
                .startWith(0d)
                .reduce((total, value) -> (total) + value);
    }

    /**
     * Parceler annotation. The fields are package-private, so the parcelable class in this package
     * reads them directly; savePaymentMethod also stores the whole object in Storage.
     */
    @Parcel
    static class PaymentMethodWrapper {
        /**
         * One shared instance for cash payments, which carry no token, description or hash.
         */
        static final PaymentMethodWrapper CASH = new PaymentMethodWrapper(Cart.PaymentMethod.CASH, null, null, null);

        public PaymentMethodWrapper(Cart.PaymentMethod method, String token, String description, String hash) {
            mMethod = method;
            mToken = token;
            mDescription = description;
            mHash = hash;
        }

        Cart.PaymentMethod mMethod;
        String mToken;
        String mDescription;
        String mHash;

        /**
         * Joins all four fields with " | ", and unset fields print as null.
         */
        @Override
        public String toString() {
            return mMethod + " | " + mToken + " | " + mDescription + " | " + mHash;
        }
    }

    /* Pricing */

    public double getPriceWithoutDiscount() {
        return mPriceWithoutDiscount;
    }

    public double getPrice() {
        return mPrice;
    }

    public void setPriceWithoutDiscount(double price) {
        mPriceWithoutDiscount = price;
    }

    public void setPrice(double price) {
        mPrice = price;
    }
}
