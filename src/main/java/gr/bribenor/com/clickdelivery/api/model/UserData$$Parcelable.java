/*
 * Passes a UserData through an Android Parcel as an identity int followed by five strings, and
 * builds it back by reading those strings in the same order. The static write and read share one
 * IdentityCollection per pass, so an instance met a second time is written as its id alone and
 * read back as the same object.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for UserData.
 */
public class UserData$$Parcelable
    implements Parcelable, ParcelWrapper<UserData>
{

    private UserData userData;

    public UserData$$Parcelable(UserData userData) {
        this.userData = userData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(userData, parcel, flags, new IdentityCollection());
    }

    public static void write(UserData userData, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        // -1 from getKey means this instance is new to the pass; any other value is its earlier
        // id.
        int identity = identityMap.getKey(userData);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // Order matters: email, password, user name, first name, last name; read assigns the
            // strings by position, so a change here needs the matching change in read.
            parcel.writeInt(identityMap.put(userData));
            parcel.writeString(userData.mEmail);
            parcel.writeString(userData.mPassword);
            parcel.writeString(userData.mUserName);
            parcel.writeString(userData.mFirstName);
            parcel.writeString(userData.mLastName);
        }
    }

    @Override
    public UserData getParcel() {
        return userData;
    }

    public static UserData read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved key means that object's read is still in progress, so returning it is
            // refused with an exception.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (UserData) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        UserData userData = new UserData();
        identityMap.put(reservation, userData);
        userData.mEmail = parcel.readString();
        userData.mPassword = parcel.readString();
        userData.mUserName = parcel.readString();
        userData.mFirstName = parcel.readString();
        userData.mLastName = parcel.readString();
        // Final mapping from the stream id to the built object, for later back references.
        identityMap.put(identity, userData);
        return userData;
    }

    public static final Creator<UserData$$Parcelable> CREATOR = new Creator<UserData$$Parcelable>() {

        @Override
        public UserData$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each unparcel starts from an empty IdentityCollection, matching writeToParcel's
            // fresh one.
            return new UserData$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public UserData$$Parcelable[] newArray(int size) {
            return new UserData$$Parcelable[size];
        }
    };
}
