/*
 * Moves a RestaurantAddress across an Android Parcel and back. write emits an int identity and
 * then, the first time an instance is seen, its four fields; read takes that identity and either
 * returns the instance already rebuilt under it or builds a new one field by field. Both sides
 * share one IdentityCollection per top-level call, so the same instance written twice comes back
 * as one object. Read order must match write order exactly, since a Parcel carries no field names.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for RestaurantAddress.
 */
public class RestaurantAddress$$Parcelable
    implements Parcelable, ParcelWrapper<RestaurantAddress>
{

    private RestaurantAddress restaurantAddress;

    public RestaurantAddress$$Parcelable(RestaurantAddress restaurantAddress) {
        this.restaurantAddress = restaurantAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(restaurantAddress, parcel, flags, new IdentityCollection());
    }

    public static void write(RestaurantAddress restaurantAddress, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey gives -1 for an instance not yet written in this pass; any other value means it
        // went out earlier, so only that id is written and read resolves it through containsKey.
        int identity = identityMap.getKey(restaurantAddress);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // Registers the instance and writes its new id, then the fields in the order read
            // consumes them: two strings, then latitude and longitude.
            parcel.writeInt(identityMap.put(restaurantAddress));
            parcel.writeString(restaurantAddress.mDescription);
            parcel.writeString(restaurantAddress.mArea);
            parcel.writeDouble(restaurantAddress.mLatitude);
            parcel.writeDouble(restaurantAddress.mLongitude);
        }
    }

    @Override
    public RestaurantAddress getParcel() {
        return restaurantAddress;
    }

    public static RestaurantAddress read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A key still marked reserved belongs to an instance whose read has not finished;
            // rather than hand that out, reading stops with this exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (RestaurantAddress) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        RestaurantAddress restaurantAddress = new RestaurantAddress();
        identityMap.put(reservation, restaurantAddress);
        restaurantAddress.mDescription = parcel.readString();
        restaurantAddress.mArea = parcel.readString();
        restaurantAddress.mLatitude = parcel.readDouble();
        restaurantAddress.mLongitude = parcel.readDouble();
        // Maps the id taken from the stream to the finished object, so a later occurrence of that
        // id returns it.
        identityMap.put(identity, restaurantAddress);
        return restaurantAddress;
    }

    public static final Creator<RestaurantAddress$$Parcelable> CREATOR = new Creator<RestaurantAddress$$Parcelable>() {

        @Override
        public RestaurantAddress$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Starts from an empty IdentityCollection, matching the fresh one writeToParcel uses.
            return new RestaurantAddress$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public RestaurantAddress$$Parcelable[] newArray(int size) {
            return new RestaurantAddress$$Parcelable[size];
        }
    };
}
