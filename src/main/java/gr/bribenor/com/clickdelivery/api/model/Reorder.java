/*
 * Holds a past order to place again, as parsed by Gson: restaurant id, payment method and
 * products, plus one app-side flag. Reorder$$Parcelable reads and writes its package-private
 * fields.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

/**
 * A past order to place again: its restaurant, products and payment method. Parcelled by
 * Reorder$$Parcelable.
 */
@Parcel
public class Reorder {

    @SerializedName("restaurant_id")
    long mRestaurantId;

    @SerializedName("payment_method")
    Cart.PaymentMethod mPaymentMethod;

    @SerializedName("products")
    List<ReorderProduct> mProducts;

    /**
     * Set by the app, not sent by the server: whether the reorder started from the home screen.
     */
    boolean mIsFromHome;

    public long getRestaurantId() {
        return mRestaurantId;
    }

    public Cart.PaymentMethod getPaymentMethod() {
        return mPaymentMethod;
    }

    public List<ReorderProduct> getProducts() {
        return mProducts;
    }

    /**
     * False for both a null and an empty list, so callers need not check for null first.
     */
    public boolean hasProducts() {
        return mProducts != null && !mProducts.isEmpty();
    }

    public boolean isFromHome() {
        return mIsFromHome;
    }

    public void setIsFromHome(boolean isFromHome) {
        mIsFromHome = isFromHome;
    }
}
