/*
 * Parcels a ChainRestaurant as an identity id followed by its two coordinates, and rebuilds it in
 * the same order. An IdentityCollection lets a repeated instance be written once and read back as
 * the same object. CREATOR and writeToParcel each start a fresh collection per top-level parcel.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for ChainRestaurant.
 */
public class ChainRestaurant$$Parcelable
    implements Parcelable, ParcelWrapper<ChainRestaurant>
{

    private ChainRestaurant chainRestaurant;

    public ChainRestaurant$$Parcelable(ChainRestaurant chainRestaurant) {
        this.chainRestaurant = chainRestaurant;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(chainRestaurant, parcel, flags, new IdentityCollection());
    }

    public static void write(ChainRestaurant chainRestaurant, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means this instance has not yet been written into this parcel.
        int identity = identityMap.getKey(chainRestaurant);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(chainRestaurant));
            // Primitive doubles need no null flag: a branch at 37.98, 23.72 writes the id, then
            // 37.98, then 23.72.
            parcel.writeDouble(chainRestaurant.mLatitude);
            parcel.writeDouble(chainRestaurant.mLongitude);
        }
    }

    @Override
    public ChainRestaurant getParcel() {
        return chainRestaurant;
    }

    public static ChainRestaurant read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        // The id was already read, so the existing instance is returned instead of reading
        // coordinates that were never written for it.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (ChainRestaurant) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        ChainRestaurant chainRestaurant = new ChainRestaurant();
        identityMap.put(reservation, chainRestaurant);
        // Latitude comes before longitude, the same order write uses; swapping one side would swap
        // the pin's coordinates.
        chainRestaurant.mLatitude = parcel.readDouble();
        chainRestaurant.mLongitude = parcel.readDouble();
        // Stored under the writer's id so that later references to it resolve here.
        identityMap.put(identity, chainRestaurant);
        return chainRestaurant;
    }

    public static final Creator<ChainRestaurant$$Parcelable> CREATOR = new Creator<ChainRestaurant$$Parcelable>() {

        @Override
        public ChainRestaurant$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new ChainRestaurant$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public ChainRestaurant$$Parcelable[] newArray(int size) {
            return new ChainRestaurant$$Parcelable[size];
        }
    };
}
