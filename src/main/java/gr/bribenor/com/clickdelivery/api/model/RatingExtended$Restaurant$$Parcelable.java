/*
 * Parcels the nested Restaurant of a RatingExtended as an identity int followed by id, name,
 * address and logo, in that order. It is used on its own through CREATOR and writeToParcel. It is
 * also called from RatingExtended$$Parcelable, which passes in its own IdentityCollection so keys
 * are shared across the whole graph. A restaurant already seen in the same map is written as its
 * key alone, and read returns the same instance for it.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for RatingExtended.Restaurant.
 */
public class RatingExtended$Restaurant$$Parcelable
    implements Parcelable, ParcelWrapper<RatingExtended.Restaurant>
{

    private RatingExtended.Restaurant restaurant;

    public RatingExtended$Restaurant$$Parcelable(RatingExtended.Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(restaurant, parcel, flags, new IdentityCollection());
    }

    /**
     * The strings go through writeString, which accepts null, so a null name, address or logo
     * round-trips. The long id has no null form.
     */
    public static void write(RatingExtended.Restaurant restaurant, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(restaurant);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(restaurant));
            parcel.writeLong(restaurant.mId);
            parcel.writeString(restaurant.mName);
            parcel.writeString(restaurant.mAddress);
            parcel.writeString(restaurant.mLogo);
        }
    }

    @Override
    public RatingExtended.Restaurant getParcel() {
        return restaurant;
    }

    /**
     * Fields must be read in the order write emitted them: id, name, address, logo.
     */
    public static RatingExtended.Restaurant read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved key marks an instance that is still being built, and read refuses to
            // return it half-filled.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (RatingExtended.Restaurant) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        RatingExtended.Restaurant restaurant = new RatingExtended.Restaurant();
        identityMap.put(reservation, restaurant);
        restaurant.mId = parcel.readLong();
        restaurant.mName = parcel.readString();
        restaurant.mAddress = parcel.readString();
        restaurant.mLogo = parcel.readString();
        // Registers under the writer's key, so a later key-only record resolves to this instance.
        identityMap.put(identity, restaurant);
        return restaurant;
    }

    public static final Creator<RatingExtended$Restaurant$$Parcelable> CREATOR = new Creator<RatingExtended$Restaurant$$Parcelable>() {

        @Override
        public RatingExtended$Restaurant$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // A fresh map per call keeps the keys local to this parcel.
            return new RatingExtended$Restaurant$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public RatingExtended$Restaurant$$Parcelable[] newArray(int size) {
            return new RatingExtended$Restaurant$$Parcelable[size];
        }
    };
}
