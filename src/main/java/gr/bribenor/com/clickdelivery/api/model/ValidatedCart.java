/*
 * Gson fills the fields from the JSON names on them, and the getters return the values unchanged.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

/**
 * The prices the server computed for a cart ("data" of order/validate and order/submit).
 * Parcelled by ValidatedCart$$Parcelable through direct field access.
 */
@Parcel
public class ValidatedCart {

    /**
     * Fields are package-private so ValidatedCart$$Parcelable can read and set them directly.
     * Renaming one means changing it there as well.
     */
    @SerializedName("price")
    double mPrice;

    @SerializedName("price_without_discount")
    double mPriceWithoutDiscount;

    @SerializedName("delivery_cost")
    double mDeliveryCost;

    @SerializedName("coupon_discount")
    double mCouponDiscount;

    /**
     * A key missing from the JSON leaves this field at 0.0, which getAmountForMinimum then reports
     * as a reached minimum.
     */
    @SerializedName("amount_for_minimum")
    double mAmountForMinimum;

    public double getPrice() {
        return mPrice;
    }

    public double getPriceWithoutDiscount() {
        return mPriceWithoutDiscount;
    }

    public double getDeliveryCost() {
        return mDeliveryCost;
    }

    public double getCouponDiscount() {
        return mCouponDiscount;
    }

    /**
     * What is still missing to reach the restaurant's minimum order; 0 or less when it is reached.
     */
    public double getAmountForMinimum() {
        return mAmountForMinimum;
    }
}
