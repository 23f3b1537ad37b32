/*
 * Writes a RestaurantFilter to an Android Parcel and rebuilds it, with write and read walking the
 * same fixed sequence: identity, key, name, type name, image, multi-select flag, then the values
 * list. Nullable parts are encoded so read can restore null: the enum as a null string, the list
 * as a length of -1. The static methods take an IdentityCollection so repeated references within
 * one pass share one id.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for RestaurantFilter. The type is stored by constant name.
 */
public class RestaurantFilter$$Parcelable
    implements Parcelable, ParcelWrapper<RestaurantFilter>
{

    private RestaurantFilter restaurantFilter;

    public RestaurantFilter$$Parcelable(RestaurantFilter restaurantFilter) {
        this.restaurantFilter = restaurantFilter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(restaurantFilter, parcel, flags, new IdentityCollection());
    }

    public static void write(RestaurantFilter restaurantFilter, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(restaurantFilter);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(restaurantFilter));
            parcel.writeString(restaurantFilter.mKey);
            parcel.writeString(restaurantFilter.mName);
            // The enum goes out by constant name, e.g. STRING as "STRING", not by its JSON name
            // "string"; read turns it back with Enum.valueOf, which throws if the name matches no
            // constant.
            parcel.writeString(restaurantFilter.mType == null ? null : restaurantFilter.mType.name());
            parcel.writeString(restaurantFilter.mImage);
            // Booleans travel as ints, 1 for true and 0 for false; read treats only 1 as true.
            parcel.writeInt(restaurantFilter.mMultiSelect ? 1 : 0);
            if (restaurantFilter.mValues == null) {
                // -1 marks a null list, kept apart from an empty list, which writes 0 and no
                // strings.
                parcel.writeInt(-1);
            } else {
                // Length first, then each string, so read knows how many readString calls belong
                // to the list; a list of two values writes 2, then both strings.
                parcel.writeInt(restaurantFilter.mValues.size());
                for (String value : restaurantFilter.mValues) {
                    parcel.writeString(value);
                }
            }
        }
    }

    @Override
    public RestaurantFilter getParcel() {
        return restaurantFilter;
    }

    public static RestaurantFilter read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                // A reserved id means that filter is still being read, so returning it is refused
                // with this exception.
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (RestaurantFilter) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        RestaurantFilter restaurantFilter = new RestaurantFilter();
        identityMap.put(reservation, restaurantFilter);
        restaurantFilter.mKey = parcel.readString();
        restaurantFilter.mName = parcel.readString();
        String typeName = parcel.readString();
        // A null name restores a null type; any other name must match a constant or valueOf
        // throws.
        restaurantFilter.mType = typeName == null ? null : Enum.valueOf(RestaurantFilter.Type.class, typeName);
        restaurantFilter.mImage = parcel.readString();
        restaurantFilter.mMultiSelect = parcel.readInt() == 1;
        int valuesSize = parcel.readInt();
        // Any negative length, not only -1, restores null.
        if (valuesSize < 0) {
            restaurantFilter.mValues = null;
        } else {
            // Sized to the stored length; the values come back in write order as an ArrayList
            // whatever list type was written.
            java.util.List<String> values = new java.util.ArrayList<String>(valuesSize);
            for (int i = 0; i < valuesSize; i++) {
                values.add(parcel.readString());
            }
            restaurantFilter.mValues = values;
        }
        // Registers the finished filter under the stream's id so a later back reference in the
        // same pass returns this object.
        identityMap.put(identity, restaurantFilter);
        return restaurantFilter;
    }

    public static final Creator<RestaurantFilter$$Parcelable> CREATOR = new Creator<RestaurantFilter$$Parcelable>() {

        @Override
        public RestaurantFilter$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new RestaurantFilter$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public RestaurantFilter$$Parcelable[] newArray(int size) {
            return new RestaurantFilter$$Parcelable[size];
        }
    };
}
