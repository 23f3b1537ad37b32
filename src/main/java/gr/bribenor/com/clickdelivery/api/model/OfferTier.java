/*
 * Holds one offer tier as Gson parses it from JSON, with the @SerializedName keys mapping to the
 * fields. It is parcelable through Parceler. The package-private fields let the companion wrappers
 * in this package set them directly, and the implicit no-argument constructor lets them create
 * empty instances. The nested Item carries the code and name of each entry in the tier's item
 * list.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class OfferTier {

    @SerializedName(value = "offer_line")
    long mOfferLine;

    @SerializedName(value = "title")
    String mTitle;

    @SerializedName(value = "quantity")
    int mQuantity;

    @SerializedName(value = "items")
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

    /**
     * Returns the stored list itself, not a copy, so caller changes affect this tier. It is null
     * when the JSON omitted items or a parcel recorded a null list.
     */
    public ArrayList<Item> getItems() {
        return mItems;
    }

    @Parcel
    public static class Item {

        @SerializedName(value = "name")
        String mName;

        @SerializedName(value = "code")
        String mCode;

        public String getCode() {
            return mCode;
        }

        public String getName() {
            return mName;
        }
    }
}
