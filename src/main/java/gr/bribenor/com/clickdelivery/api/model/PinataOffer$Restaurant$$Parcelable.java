/*
 * Writes and reads a PinataOffer.Restaurant to and from an Android Parcel, standalone or through
 * the offer's helper with its shared IdentityCollection. On first sight the restaurant's scalar
 * fields, strings and cuisine list are written in a fixed order after its identity number. A
 * repeated object writes only that number. The cuisine list is written as a count followed by that
 * many strings, with a negative count standing for null, and read rebuilds the list from the same
 * count.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

@SuppressWarnings("unchecked")
public class PinataOffer$Restaurant$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.PinataOffer.Restaurant>
{

    public final static Parcelable.Creator<PinataOffer$Restaurant$$Parcelable> CREATOR = new Parcelable.Creator<PinataOffer$Restaurant$$Parcelable>() {

        @Override
        public PinataOffer$Restaurant$$Parcelable createFromParcel(android.os.Parcel source) {
            return new PinataOffer$Restaurant$$Parcelable(read(source, (new IdentityCollection())));
        }

        @Override
        public PinataOffer$Restaurant$$Parcelable[] newArray(int size) {
            return new PinataOffer$Restaurant$$Parcelable[size];
        }

    };

    private gr.bribenor.com.clickdelivery.api.model.PinataOffer.Restaurant restaurant;

    public PinataOffer$Restaurant$$Parcelable(gr.bribenor.com.clickdelivery.api.model.PinataOffer.Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        write(restaurant, parcel, flags, (new IdentityCollection()));
    }

    public static void write(gr.bribenor.com.clickdelivery.api.model.PinataOffer.Restaurant restaurant, android.os.Parcel parcel, int flags, org.parceler.IdentityCollection identityMap) {
        // -1 means the restaurant is new in this pass. Otherwise only its earlier identity is
        // written.
        int identity = identityMap .getKey(restaurant);
        if (identity != -1) {
            parcel .writeInt(identity);
        } else {
            parcel .writeInt(identityMap .put(restaurant));
            // The order is rating total, minimum order, cuisines, delivery time, id, title,
            // rating, logo, cover, and read follows it exactly.
            parcel .writeInt(restaurant .mRatingTotal);
            parcel .writeDouble(restaurant .mMinimumOrder);
            // A size of -1 marks a null cuisine list
            if(restaurant .mCuisines == null) {
                parcel .writeInt(-1);
            } else {
                // The count goes before the strings so read knows how many to consume. For
                // example, ["pizza","sushi"] writes 2 and then the two strings.
                parcel .writeInt(restaurant .mCuisines.size());
                for (String cuisine : restaurant .mCuisines) {
                    parcel .writeString(cuisine);
                }
            }
            parcel .writeInt(restaurant .mDeliveryTime);
            // mId is a long and has to be paired with readLong on the read side.
            parcel .writeLong(restaurant .mId);
            parcel .writeString(restaurant .mTitle);
            parcel .writeDouble(restaurant .mRating);
            parcel .writeString(restaurant .mLogo);
            parcel .writeString(restaurant .mCover);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public gr.bribenor.com.clickdelivery.api.model.PinataOffer.Restaurant getParcel() {
        return restaurant;
    }

    public  static gr.bribenor.com.clickdelivery.api.model.PinataOffer.Restaurant read(android.os.Parcel parcel, org.parceler.IdentityCollection identityMap) {
        // This is only assigned inside the new-object branch before being copied into mCuisines.
        java.util.List<String> cuisines;
        gr.bribenor.com.clickdelivery.api.model.PinataOffer.Restaurant restaurant;
        int identity = parcel .readInt();
        if (identityMap .containsKey(identity)) {
            // The object behind this identity is still under construction, so the graph loops back
            // on itself.
            if (identityMap .isReserved(identity)) {
                throw new org.parceler.ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            restaurant = ((gr.bribenor.com.clickdelivery.api.model.PinataOffer.Restaurant)identityMap .get(identity));
        } else {
            restaurant = new gr.bribenor.com.clickdelivery.api.model.PinataOffer.Restaurant();
            // Registering under a reserved key before reading fields lets a nested back-reference
            // trip the isReserved check.
            int key = identityMap .reserve();
            identityMap .put(key, restaurant);
            restaurant .mRatingTotal = parcel .readInt();
            restaurant .mMinimumOrder = parcel .readDouble();
            // A negative count restores null, while 0 gives an empty, non-null ArrayList, so null
            // and empty stay distinct across a round trip.
            int size = parcel .readInt();
            if(size < 0) {
                cuisines = null;
            } else {
                // The list is presized to the count. Reading exactly count strings keeps the
                // parcel position aligned for mDeliveryTime and the fields after it.
                cuisines = new ArrayList<>(size);
                int count = size;

                for (int i = 0; i < count; i++) {
                    cuisines .add(parcel .readString());
                }
            }
            restaurant .mCuisines = cuisines;
            restaurant .mDeliveryTime = parcel .readInt();
            restaurant .mId = parcel .readLong();
            restaurant .mTitle = parcel .readString();
            restaurant .mRating = parcel .readDouble();
            restaurant .mLogo = parcel .readString();
            restaurant .mCover = parcel .readString();
            // Once fully read, the restaurant is stored under its parcel identity for later
            // back-references.
            identityMap .put(identity, restaurant);
        }
        return restaurant;
    }

}
