package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.parceler.Parcel;

/**
 * Parceled by OfferTier$$Parcelable, which writes mItems, mOfferLine, mTitle and mQuantity through
 * direct field access. A new field is not parceled until that class both writes and reads it.
 */
@Parcel
public class OfferTier {

    @SerializedName(a = "offer_line")
    long mOfferLine;

    @SerializedName(a = "title")
    String mTitle;

    @SerializedName(a = "quantity")
    int mQuantity;

    @SerializedName(a = "items")
    ArrayList<Item> mItems;

    public long getOfferLine() {
        return mOfferLine;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public ArrayList<Item> getItems() {
        return mItems;
    }

    @Parcel
    public static class Item {

        @SerializedName(a = "name")
        String mName;

        @SerializedName(a = "code")
        String mCode;

        public String getCode() {
            return mCode;
        }

        public String getName() {
            return mName;
        }
    }
}
