/*
 * Writes a UserOrder.Address into an Android Parcel as an identity int and three strings, and
 * reads it back in the same order. UserOrder$$Parcelable calls the static write and read with its
 * own IdentityCollection, so an address shared within an order is stored once. writeToParcel and
 * CREATOR start fresh collections for a standalone address.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for UserOrder.Address.
 */
public class UserOrder$Address$$Parcelable
    implements Parcelable, ParcelWrapper<UserOrder.Address>
{

    private UserOrder.Address address;

    public UserOrder$Address$$Parcelable(UserOrder.Address address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(address, parcel, flags, new IdentityCollection());
    }

    public static void write(UserOrder.Address address, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(address);
        // -1 from getKey means first sight in this pass; otherwise only the id is written.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // Street, area, city, in the order read assigns them.
            parcel.writeInt(identityMap.put(address));
            parcel.writeString(address.mStreet);
            parcel.writeString(address.mArea);
            parcel.writeString(address.mCity);
        }
    }

    @Override
    public UserOrder.Address getParcel() {
        return address;
    }

    public static UserOrder.Address read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // Refuses an id whose object is still mid-read rather than returning it half-built.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (UserOrder.Address) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        UserOrder.Address address = new UserOrder.Address();
        identityMap.put(reservation, address);
        address.mStreet = parcel.readString();
        address.mArea = parcel.readString();
        address.mCity = parcel.readString();
        // Maps the stream id to the finished address for later references in the pass.
        identityMap.put(identity, address);
        return address;
    }

    public static final Creator<UserOrder$Address$$Parcelable> CREATOR = new Creator<UserOrder$Address$$Parcelable>() {

        @Override
        public UserOrder$Address$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Starts with an empty IdentityCollection, so ids resolve only within this parcel.
            return new UserOrder$Address$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public UserOrder$Address$$Parcelable[] newArray(int size) {
            return new UserOrder$Address$$Parcelable[size];
        }
    };
}
