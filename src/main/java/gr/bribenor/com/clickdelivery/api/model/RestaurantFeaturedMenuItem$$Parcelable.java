/*
 * Carries a RestaurantFeaturedMenuItem through an Android Parcel by writing an identity int
 * followed by its six fields, and rebuilds it by reading them back in the same order. The static
 * write and read take a shared IdentityCollection, so a caller that nests this item gets repeated
 * references to one instance collapsed to one id. writeToParcel and the CREATOR each start a fresh
 * collection for a standalone item.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for RestaurantFeaturedMenuItem.
 */
public class RestaurantFeaturedMenuItem$$Parcelable
    implements Parcelable, ParcelWrapper<RestaurantFeaturedMenuItem>
{

    private RestaurantFeaturedMenuItem restaurantFeaturedMenuItem;

    public RestaurantFeaturedMenuItem$$Parcelable(RestaurantFeaturedMenuItem restaurantFeaturedMenuItem) {
        this.restaurantFeaturedMenuItem = restaurantFeaturedMenuItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        // A fresh IdentityCollection per top-level write, since ids only mean something within one
        // pass; createFromParcel likewise starts an empty one to read them.
        write(restaurantFeaturedMenuItem, parcel, flags, new IdentityCollection());
    }

    public static void write(RestaurantFeaturedMenuItem restaurantFeaturedMenuItem, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(restaurantFeaturedMenuItem);
        if (identity != -1) {
            // Already written in this pass, so only the id goes out and read returns the same
            // object instead of a copy.
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(restaurantFeaturedMenuItem));
            parcel.writeString(restaurantFeaturedMenuItem.mCode);
            parcel.writeString(restaurantFeaturedMenuItem.mName);
            parcel.writeString(restaurantFeaturedMenuItem.mCover);
            parcel.writeDouble(restaurantFeaturedMenuItem.mPrice);
            // The restaurant id goes out as a long and must come back through readLong; swapping
            // any two writes here without doing the same in read shifts every later field.
            parcel.writeLong(restaurantFeaturedMenuItem.mRestaurantId);
            parcel.writeString(restaurantFeaturedMenuItem.mRestaurantName);
        }
    }

    @Override
    public RestaurantFeaturedMenuItem getParcel() {
        return restaurantFeaturedMenuItem;
    }

    public static RestaurantFeaturedMenuItem read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved id belongs to an item whose read has not completed; returning it would
            // expose a half-built object, so this throws instead.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (RestaurantFeaturedMenuItem) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        RestaurantFeaturedMenuItem restaurantFeaturedMenuItem = new RestaurantFeaturedMenuItem();
        identityMap.put(reservation, restaurantFeaturedMenuItem);
        restaurantFeaturedMenuItem.mCode = parcel.readString();
        restaurantFeaturedMenuItem.mName = parcel.readString();
        restaurantFeaturedMenuItem.mCover = parcel.readString();
        restaurantFeaturedMenuItem.mPrice = parcel.readDouble();
        restaurantFeaturedMenuItem.mRestaurantId = parcel.readLong();
        restaurantFeaturedMenuItem.mRestaurantName = parcel.readString();
        // Maps the id from the stream to the finished item, so a later occurrence of that id in
        // the same pass returns this instance.
        identityMap.put(identity, restaurantFeaturedMenuItem);
        return restaurantFeaturedMenuItem;
    }

    public static final Creator<RestaurantFeaturedMenuItem$$Parcelable> CREATOR = new Creator<RestaurantFeaturedMenuItem$$Parcelable>() {

        @Override
        public RestaurantFeaturedMenuItem$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each unparcel begins with an empty IdentityCollection, so ids from another pass
            // never match.
            return new RestaurantFeaturedMenuItem$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public RestaurantFeaturedMenuItem$$Parcelable[] newArray(int size) {
            return new RestaurantFeaturedMenuItem$$Parcelable[size];
        }
    };
}
