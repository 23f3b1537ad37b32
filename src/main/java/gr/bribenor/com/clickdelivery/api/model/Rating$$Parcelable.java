/*
 * Flattens a Rating into an Android Parcel and rebuilds it. write and read walk the fields in one
 * fixed order, which both methods must share. Both entry points start a fresh IdentityCollection.
 * write records each object it writes under an integer key and, if it meets the same object again,
 * writes only that key. read uses that key to return the instance it has already built. The
 * CREATOR is what the platform calls to unparcel, and getParcel hands the wrapped Rating back to
 * the caller.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for Rating. The creation date is written as its time in milliseconds
 * after a presence flag.
 */
public class Rating$$Parcelable
    implements Parcelable, ParcelWrapper<Rating>
{

    /**
     * The wrapped instance, set once by the constructor and returned unchanged by getParcel.
     */
    private Rating rating;

    public Rating$$Parcelable(Rating rating) {
        this.rating = rating;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(rating, parcel, flags, new IdentityCollection());
    }

    /**
     * Every record starts with an int identity. The fields follow only the first time identityMap
     * sees this object. Their order must match read exactly, because the parcel carries no field
     * names.
     */
    public static void write(Rating rating, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(rating);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(rating));
            parcel.writeString(rating.mFirstName);
            // Only a 1 flag is followed by a long, so read consumes either one int or an int and a
            // long.
            if (rating.mCreated == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(rating.mCreated.getTime());
            }
            parcel.writeString(rating.mComment);
            parcel.writeInt(rating.mQuality);
            parcel.writeInt(rating.mService);
            parcel.writeInt(rating.mDeliveryTime);
            parcel.writeInt(rating.mOverall);
            parcel.writeDouble(rating.mOverallDecimal);
            // Three states survive the round trip: -1 alone for null, or 1 followed by 1 or 0 for
            // true or false. For example, Boolean.FALSE writes 1, then 0.
            if (rating.mEditable == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(rating.mEditable ? 1 : 0);
            }
        }
    }

    @Override
    public Rating getParcel() {
        return rating;
    }

    /**
     * Reads the leading identity first. A known key returns the shared instance without reading
     * any fields, so the parcel position must match what write left for that key.
     */
    public static Rating read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved key belongs to an object that is still being built, so it cannot be
            // returned at this point.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Rating) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        Rating rating = new Rating();
        identityMap.put(reservation, rating);
        rating.mFirstName = parcel.readString();
        rating.mCreated = parcel.readInt() < 0 ? null : new java.util.Date(parcel.readLong());
        rating.mComment = parcel.readString();
        rating.mQuality = parcel.readInt();
        rating.mService = parcel.readInt();
        rating.mDeliveryTime = parcel.readInt();
        rating.mOverall = parcel.readInt();
        rating.mOverallDecimal = parcel.readDouble();
        // The flag readInt runs first, so the second readInt happens only in the present case,
        // matching the two ints that write emitted.
        rating.mEditable = parcel.readInt() < 0 ? null : parcel.readInt() == 1;
        // Registers the finished object under the writer's key, so later references in the same
        // parcel resolve to it.
        identityMap.put(identity, rating);
        return rating;
    }

    public static final Creator<Rating$$Parcelable> CREATOR = new Creator<Rating$$Parcelable>() {

        @Override
        public Rating$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each top-level unparcel uses its own identity map, so keys never carry over from one
            // parcel to another.
            return new Rating$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Rating$$Parcelable[] newArray(int size) {
            return new Rating$$Parcelable[size];
        }
    };
}
