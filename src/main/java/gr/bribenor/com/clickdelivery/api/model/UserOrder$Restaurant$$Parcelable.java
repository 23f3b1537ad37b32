/*
 * Turns a UserOrder.Restaurant into Parcel data and back for Android. writeToParcel and the
 * CREATOR each start a fresh IdentityCollection and pass it to the static write and read, which
 * other wrappers can call with a shared collection when a restaurant sits inside a larger object.
 * An instance already seen in the pass is written as its key alone, and read hands back the
 * instance it built for that key. The parcel holds no field names, so write and read must take the
 * fields in the same order.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for UserOrder.Restaurant.
 */
public class UserOrder$Restaurant$$Parcelable
    implements Parcelable, ParcelWrapper<UserOrder.Restaurant>
{

    private UserOrder.Restaurant restaurant;

    public UserOrder$Restaurant$$Parcelable(UserOrder.Restaurant restaurant) {
        this.restaurant = restaurant;
    }

    @Override
    public int describeContents() {
        // No flags, since the parcel holds only plain values and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(restaurant, parcel, flags, new IdentityCollection());
    }

    public static void write(UserOrder.Restaurant restaurant, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet in the map. Any other value means this
        // restaurant was already written in the same pass, so one int stands for it.
        int identity = identityMap.getKey(restaurant);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the instance and returns its new key. The key leads the fields so that
            // read can map it to the object it rebuilds.
            parcel.writeInt(identityMap.put(restaurant));
            // The order here (id, name, address, logo) is the order read takes below. A new field
            // has to go in at the same place in both methods.
            parcel.writeLong(restaurant.mId);
            parcel.writeString(restaurant.mName);
            parcel.writeString(restaurant.mAddress);
            parcel.writeString(restaurant.mLogo);
        }
    }

    @Override
    public UserOrder.Restaurant getParcel() {
        return restaurant;
    }

    public static UserOrder.Restaurant read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A known key that is only reserved belongs to an object still being built further up
            // the call chain, so returning it would hand out a half-filled instance.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (UserOrder.Restaurant) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        UserOrder.Restaurant restaurant = new UserOrder.Restaurant();
        identityMap.put(reservation, restaurant);
        restaurant.mId = parcel.readLong();
        restaurant.mName = parcel.readString();
        restaurant.mAddress = parcel.readString();
        restaurant.mLogo = parcel.readString();
        // Maps the key read from the parcel to this instance, so a later occurrence of that key in
        // the same parcel returns this object rather than a copy.
        identityMap.put(identity, restaurant);
        return restaurant;
    }

    public static final Creator<UserOrder$Restaurant$$Parcelable> CREATOR = new Creator<UserOrder$Restaurant$$Parcelable>() {

        @Override
        public UserOrder$Restaurant$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each unparcelling starts with an empty map, so keys never carry over from one parcel
            // to another.
            return new UserOrder$Restaurant$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public UserOrder$Restaurant$$Parcelable[] newArray(int size) {
            // Required by Creator; the slots of the array stay null.
            return new UserOrder$Restaurant$$Parcelable[size];
        }
    };
}
