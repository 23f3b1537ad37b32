/*
 * Holds one line of a past order as Gson fills it from the JSON keys, exposing each field through
 * a read-only getter; nothing here computes or checks a value.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

/**
 * One product line of a past order. A product that was part of an offer carries the offer line,
 * the offer id and the bundle number shared by the products of the same offer.
 */
@Parcel
public class ReorderProduct {

    @SerializedName("product_id")
    String mProductId;

    @SerializedName("quantity")
    int mQuantity;

    /**
     * Boxed, so it stays null when the JSON has no offer key and callers can tell a plain product
     * from an offer line; mOfferId below is primitive and reads 0 in that case.
     */
    @SerializedName("offer")
    Long mOffer;

    @SerializedName("offer_id")
    long mOfferId;

    /**
     * Boxed like mOffer, so an absent bundle is null rather than 0, and unboxing it into an int
     * without a null check throws.
     */
    @SerializedName("offer_bundle")
    Integer mOfferBundle;

    @SerializedName("comment")
    String mComment;

    @SerializedName("price")
    double mPrice;

    @SerializedName("total")
    double mTotal;

    /**
     * Null when the JSON has no materials key, so callers check before iterating.
     */
    @SerializedName("materials")
    List<String> mMaterials;

    @SerializedName("valid")
    boolean mValid;

    public String getProductId() {
        return mProductId;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public Long getOffer() {
        return mOffer;
    }

    public long getOfferId() {
        return mOfferId;
    }

    public Integer getOfferBundle() {
        return mOfferBundle;
    }

    public String getComment() {
        return mComment;
    }

    public double getPrice() {
        return mPrice;
    }

    public double getTotal() {
        return mTotal;
    }

    public List<String> getMaterials() {
        return mMaterials;
    }

    /**
     * False when the product can no longer be ordered.
     */
    public boolean isValid() {
        return mValid;
    }
}
