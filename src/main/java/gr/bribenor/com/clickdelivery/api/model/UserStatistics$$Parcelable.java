/*
 * Carries a UserStatistics across Parcel boundaries, for example inside a Bundle. The instance
 * methods call the static write and read with a new IdentityCollection for each pass. Those
 * statics can share one collection when the statistics are nested inside another parcelled object.
 * Each object is written once with its key, and repeats are written as the key alone. The two ints
 * go in and come out in the same order.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for UserStatistics.
 */
public class UserStatistics$$Parcelable
    implements Parcelable, ParcelWrapper<UserStatistics>
{

    private UserStatistics userStatistics;

    public UserStatistics$$Parcelable(UserStatistics userStatistics) {
        this.userStatistics = userStatistics;
    }

    @Override
    public int describeContents() {
        // 0, because nothing in the parcel needs special handling such as a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(userStatistics, parcel, flags, new IdentityCollection());
    }

    public static void write(UserStatistics userStatistics, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 means the instance has not been seen in this pass. Otherwise only the key is written,
        // and read resolves it to the same instance.
        int identity = identityMap.getKey(userStatistics);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(userStatistics));
            // Total orders go before android orders, and read takes them in that order. Swapping
            // either side alone would exchange the two counts.
            parcel.writeInt(userStatistics.mTotalOrders);
            parcel.writeInt(userStatistics.mAndroidOrders);
        }
    }

    @Override
    public UserStatistics getParcel() {
        return userStatistics;
    }

    public static UserStatistics read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved key belongs to an object whose fields are still being read, so it cannot
            // be handed out yet.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (UserStatistics) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        UserStatistics userStatistics = new UserStatistics();
        identityMap.put(reservation, userStatistics);
        userStatistics.mTotalOrders = parcel.readInt();
        userStatistics.mAndroidOrders = parcel.readInt();
        // From here on, the key from the parcel resolves to this instance for the rest of the
        // pass.
        identityMap.put(identity, userStatistics);
        return userStatistics;
    }

    public static final Creator<UserStatistics$$Parcelable> CREATOR = new Creator<UserStatistics$$Parcelable>() {

        @Override
        public UserStatistics$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // A fresh map for each parcel keeps keys from one parcel out of another.
            return new UserStatistics$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public UserStatistics$$Parcelable[] newArray(int size) {
            return new UserStatistics$$Parcelable[size];
        }
    };
}
