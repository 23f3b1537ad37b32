/*
 * Holds one cuisine entry and its Restaurant list, decoded by Gson from the JSON keys named in
 * @SerializedName. @Parcel lets Parceler carry both types through Android parcels via
 * Cuisine$$Parcelable and Cuisine$Restaurant$$Parcelable, which read and write these
 * package-private fields directly. A field whose key is missing from the JSON keeps its default:
 * null, 0 or false.
 */
package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Cuisine {

    @SerializedName(value = "key")
    String mKey;

    @SerializedName(value = "restaurants")
    List<Restaurant> mRestaurants;

    @SerializedName(value = "name")
    String mName;

    @SerializedName(value = "description")
    String mDescription;

    @SerializedName(value = "cover")
    String mCover;

    @SerializedName(value = "rank")
    String mRank;

    public String getKey() {
        return mKey;
    }

    public String getName() {
        return mName;
    }

    public String getCover() {
        return mCover;
    }

    public String getRank() {
        return mRank;
    }

    /**
     * Returns the field itself, not a copy, and may be null.
     */
    public List<Restaurant> getRestaurants() {
        return mRestaurants;
    }

    public String getDescription() {
        return mDescription;
    }

    /**
     * Declared static so it can be created without an enclosing Cuisine, which
     * Cuisine$Restaurant$$Parcelable.read does with new Cuisine.Restaurant().
     */
    @Parcel
    public static class Restaurant {

        @SerializedName(value = "id")
        long mId;

        @SerializedName(value = "name")
        String mName;

        @SerializedName(value = "logo")
        String mLogo;

        @SerializedName(value = "slug")
        String mSlug;

        /**
         * Read from the JSON key is_chain; a missing key leaves it false.
         */
        @SerializedName(value = "is_chain")
        boolean mIsChain;

        public long getId() {
            return mId;
        }

        public String getName() {
            return mName;
        }

        public String getLogo() {
            return mLogo;
        }

        public String getSlug() {
            return mSlug;
        }

        public boolean isChain() {
            return mIsChain;
        }
    }
}
