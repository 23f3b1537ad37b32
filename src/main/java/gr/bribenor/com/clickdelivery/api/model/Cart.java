/*
 * Carries an order's restaurant, products, delivery, location, amount and payment fields,
 * serialised to JSON under the snake_case names of its annotations. Builder collects the values,
 * and build() copies each field reference across, so the products list is shared with whoever
 * passed it. The package-private no-argument constructor lets Cart$$Parcelable create an empty
 * cart and assign the fields directly.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

/**
 * The order request that OrderService validates and submits. Built only through newBuilder();
 * unset members stay null and Gson leaves them out of the body. Parcelled by Cart$$Parcelable.
 */
@Parcel
public class Cart {

    @SerializedName("restaurant_id")
    Long mRestaurantId;

    @SerializedName("products")
    List<CartProduct> mProducts;

    @SerializedName("delivery_type")
    DeliveryType mDeliveryType;

    @SerializedName("coupon")
    String mCoupon;

    @SerializedName("discount")
    String mDiscount;

    @SerializedName("address_id")
    Long mAddressId;

    @SerializedName("latitude")
    Double mLatitude;

    @SerializedName("longitude")
    Double mLongitude;

    @SerializedName("amount")
    Double mAmount;

    @SerializedName("session_id")
    String mSessionId;

    @SerializedName("payment_method")
    PaymentMethod mPaymentMethod;

    @SerializedName("payment_token")
    String mPaymentToken;

    /**
     * Leaves every field null; Cart$$Parcelable.read fills them in after creating the instance.
     */
    Cart() {
    }

    private Cart(Builder builder) {
        mRestaurantId = builder.mRestaurantId;
        mProducts = builder.mProducts;
        mDeliveryType = builder.mDeliveryType;
        mCoupon = builder.mCoupon;
        mDiscount = builder.mDiscount;
        mAddressId = builder.mAddressId;
        mLatitude = builder.mLatitude;
        mLongitude = builder.mLongitude;
        mAmount = builder.mAmount;
        mSessionId = builder.mSessionId;
        mPaymentMethod = builder.mPaymentMethod;
        mPaymentToken = builder.mPaymentToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Unboxes mRestaurantId, so call it only on a cart whose restaurant id was set.
     */
    public long getRestaurantId() {
        return mRestaurantId;
    }

    public List<CartProduct> getProducts() {
        return mProducts;
    }

    public String getCoupon() {
        return mCoupon;
    }

    /**
     * 0 when no amount was set, which is the case before the first validation.
     */
    public double getAmount() {
        // For example, after amount(12.5) this returns 12.5; without that call it returns 0.
        return mAmount != null ? mAmount : 0d;
    }

    public PaymentMethod getPaymentMethod() {
        return mPaymentMethod;
    }

    /**
     * Each constant goes out under its key, in JSON and as the "payment" query parameter.
     */
    public enum PaymentMethod {
        /**
         * The SerializedName gives the JSON value and the constructor argument feeds getKey. Both
         * hold the same text so JSON and the query parameter agree; PIRAEUS_CREDIT_CARD, for
         * example, goes out as piraeus_credit_card both ways.
         */
        @SerializedName("cash") CASH("cash"),
        @SerializedName("credit_card") CREDIT_CARD("credit_card"),
        @SerializedName("piraeus_credit_card") PIRAEUS_CREDIT_CARD("piraeus_credit_card"),
        @SerializedName("paypal") PAYPAL("paypal"),
        @SerializedName("paypal_vault") PAYPAL_VAULT("paypal_vault");

        private final String mKey;

        PaymentMethod(String key) {
            mKey = key;
        }

        public String getKey() {
            return mKey;
        }
    }

    public enum DeliveryType {
        /**
         * The only delivery type; Gson writes it as delivery.
         */
        @SerializedName("delivery") DELIVERY
    }

    /**
     * Every setter stores into a field and returns the builder for chaining. Nothing is checked,
     * and an unset field stays null in the built cart.
     */
    public static final class Builder {
        Long mRestaurantId;
        List<CartProduct> mProducts;
        DeliveryType mDeliveryType;
        String mCoupon;
        String mDiscount;
        Long mAddressId;
        Double mLatitude;
        Double mLongitude;
        Double mAmount;
        String mSessionId;
        PaymentMethod mPaymentMethod;
        String mPaymentToken;

        private Builder() {
        }

        /**
         * Takes a primitive, so once this is called the restaurant id is never null.
         */
        public Builder restaurantId(long restaurantId) {
            mRestaurantId = restaurantId;
            return this;
        }

        public Builder products(List<CartProduct> products) {
            mProducts = products;
            return this;
        }

        public Builder deliveryType(DeliveryType deliveryType) {
            mDeliveryType = deliveryType;
            return this;
        }

        public Builder coupon(String coupon) {
            mCoupon = coupon;
            return this;
        }

        public Builder discount(String discount) {
            mDiscount = discount;
            return this;
        }

        /**
         * Boxed, unlike restaurantId, so passing null clears a previous address id.
         */
        public Builder addressId(Long addressId) {
            mAddressId = addressId;
            return this;
        }

        /**
         * Set as a pair, so one coordinate cannot be changed without passing the other.
         */
        public Builder coordinates(Double latitude, Double longitude) {
            mLatitude = latitude;
            mLongitude = longitude;
            return this;
        }

        /**
         * Boxes the amount, after which getAmount returns it instead of 0.
         */
        public Builder amount(double amount) {
            mAmount = amount;
            return this;
        }

        public Builder sessionId(String sessionId) {
            mSessionId = sessionId;
            return this;
        }

        public Builder paymentMethod(PaymentMethod paymentMethod) {
            mPaymentMethod = paymentMethod;
            return this;
        }

        public Builder paymentToken(String paymentToken) {
            mPaymentToken = paymentToken;
            return this;
        }

        /**
         * Can be called more than once; each call gives a new Cart with the builder's current
         * values.
         */
        public Cart build() {
            return new Cart(this);
        }
    }
}
