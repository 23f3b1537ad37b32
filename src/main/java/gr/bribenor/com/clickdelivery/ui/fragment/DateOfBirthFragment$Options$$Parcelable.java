/*
 * Carries DateOfBirthFragment.Options through an Android Parcel as three fields in a fixed order:
 * the nested UserData (through UserData$$Parcelable), the DoBType name, and the toolbar flag. An
 * IdentityCollection shared with the nested UserData call lets instances that repeat inside one
 * parcel be written once and then referenced by key. DateOfBirthFragment.newInstance wraps Options
 * through this class with Parcels.wrap and onViewCreated unwraps it again.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import gr.bribenor.com.clickdelivery.api.model.UserData;
import gr.bribenor.com.clickdelivery.api.model.UserData$$Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DateOfBirthFragment$Options$$Parcelable implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment.Options> {

    private gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment.Options options$$0;

    public DateOfBirthFragment$Options$$Parcelable(gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment.Options options$$2) {
        this.options$$0 = options$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        DateOfBirthFragment$Options$$Parcelable.write(options$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * A repeated instance is written as its key only. A new one gets a fresh key followed by
     * userData, the type name and then the flag. read depends on this exact order, so any new
     * field has to be added at the same position in both methods.
     */
    public static void write(gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment.Options options$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0.getKey(options$$1);
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            parcel$$1.writeInt(identityMap$$0.put(options$$1));
            UserData$$Parcelable.write(options$$1.mUserData, parcel$$1, flags, identityMap$$0);
            parcel$$1.writeString(options$$1.mType == null ? null : options$$1.mType.name());
            // The boolean is stored as 1 or 0, and read counts only 1 as true.
            parcel$$1.writeInt(options$$1.mHasToolbar ? 1 : 0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment.Options getParcel() {
        return options$$0;
    }

    /**
     * Reads a known identity back from the map, or else rebuilds the fields in write order and
     * calls the package-private Options constructor.
     */
    public static gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment.Options read(Parcel parcel$$2, IdentityCollection identityMap$$2) {
        int identity$$1 = parcel$$2.readInt();
        if (identityMap$$2.containsKey(identity$$1)) {
            if (identityMap$$2.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (DateOfBirthFragment.Options) identityMap$$2.get(identity$$1);
        } else {
            // A slot is reserved before the nested UserData is read, so a reference that loops
            // back to this Options hits a reserved slot and throws instead of getting a half-built
            // object. Once the object is constructed, both the reserved key and the parcel's
            // identity point to it.
            int identity$$2 = identityMap$$2.reserve();
            UserData userData$$0 = UserData$$Parcelable.read(parcel$$2, identityMap$$2);
            String name$$2 = parcel$$2.readString();
            DateOfBirthFragment.DoBType doBType$$1 = name$$2 == null ? null : (DateOfBirthFragment.DoBType) Enum.valueOf(DateOfBirthFragment.DoBType.class, name$$2);
            boolean mHasToolbar$$0 = parcel$$2.readInt() == 1;
            gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment.Options options$$3 = new gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment.Options(userData$$0, doBType$$1, mHasToolbar$$0);
            identityMap$$2.put(identity$$2, options$$3);
            identityMap$$2.put(identity$$1, options$$3);
            return options$$3;
        }
    }

    /**
     * Android calls createFromParcel when it restores the wrapper, and each call reads with a new
     * identity map.
     */
    public static final Parcelable.Creator<gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment$Options$$Parcelable> CREATOR = new Creator<DateOfBirthFragment$Options$$Parcelable>() {
        public gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment$Options$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment$Options$$Parcelable(gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment$Options$$Parcelable.read(parcel$$3, new IdentityCollection()));
        }

        public gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment$Options$$Parcelable[] newArray(int size) {
            return new gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment$Options$$Parcelable[size];
        }
    };
}
