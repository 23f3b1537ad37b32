/*
 * Holds an offer as Gson maps it from the JSON keys in @SerializedName and exposes it only through
 * getters. The fields are package-private so that Offer$$Parcelable can read and assign them
 * directly.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

/**
 * A restaurant's menu offer: a fixed price for a set of tiers, each filled with menu items.
 * Parcelled by Offer$$Parcelable.
 */
@Parcel
public class Offer {

    @SerializedName("id")
    long mId;

    @SerializedName("title")
    String mTitle;

    @SerializedName("description")
    String mDescription;

    @SerializedName("tag")
    String mTag;

    @SerializedName("logo")
    String mLogo;

    @SerializedName("price")
    double mPrice;

    /**
     * Null when the JSON has no tiers, so callers must check before iterating.
     */
    @SerializedName("tiers")
    List<OfferTier> mTiers;

    public long getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getTag() {
        return mTag;
    }

    public String getLogo() {
        return mLogo;
    }

    public double getPrice() {
        return mPrice;
    }

    public List<OfferTier> getTiers() {
        return mTiers;
    }
}
