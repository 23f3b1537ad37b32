package gr.bribenor.com.clickdelivery.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

/**
 * Fields are package-private so the Parcelable wrapper in this package can read and write them
 * directly. Making them private would break that wrapper.
 */
@Parcel
public class Cuisine {

    @SerializedName(a = "key")
    String mKey;

    @SerializedName(a = "restaurants")
    List<Restaurant> mRestaurants;

    @SerializedName(a = "name")
    String mName;

    @SerializedName(a = "description")
    String mDescription;

    @SerializedName(a = "cover")
    String mCover;

    /**
     * Rank is kept as text. Comparing it as a string puts "10" before "9".
     */
    @SerializedName(a = "rank")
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
     * Returns the stored list itself, which may be null. Changes made through it change this
     * cuisine.
     */
    public List<Restaurant> getRestaurants() {
        return mRestaurants;
    }

    public String getDescription() {
        return mDescription;
    }

    @Parcel
    public static class Restaurant {

        @SerializedName(a = "id")
        long mId;

        @SerializedName(a = "name")
        String mName;

        @SerializedName(a = "logo")
        String mLogo;

        @SerializedName(a = "slug")
        String mSlug;

        @SerializedName(a = "is_chain")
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
