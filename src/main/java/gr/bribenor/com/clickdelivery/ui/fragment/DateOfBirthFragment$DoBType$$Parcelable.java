/*
 * Carries a DateOfBirthFragment.DoBType value through an Android Parcel by writing an identity
 * number and then the constant's name. write and read share an IdentityCollection that the caller
 * passes in, so a value seen again within the same parcel is written as its identity alone and
 * read back from the map. writeToParcel and CREATOR each start with a new, empty collection. read
 * has to consume fields in exactly the order that write produced them.
 */
package gr.bribenor.com.clickdelivery.ui.fragment;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class DateOfBirthFragment$DoBType$$Parcelable implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment.DoBType> {

    private gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment.DoBType doBType$$0;

    public DateOfBirthFragment$DoBType$$Parcelable(gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment.DoBType doBType$$2) {
        this.doBType$$0 = doBType$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        DateOfBirthFragment$DoBType$$Parcelable.write(doBType$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * If getKey finds the value already in the map (any result other than -1), only that key is
     * written. Otherwise put assigns a new key, which is written first, followed by the constant's
     * name, or null for a null value. For example, writing REGISTER twice into one parcel gives
     * key, "REGISTER", key.
     */
    public static void write(gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment.DoBType doBType$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap$$0) {
        int identity$$0 = identityMap$$0.getKey(doBType$$1);
        if (identity$$0 != -1) {
            parcel$$1.writeInt(identity$$0);
        } else {
            parcel$$1.writeInt(identityMap$$0.put(doBType$$1));
            // name() is what read resolves with Enum.valueOf, so renaming a constant makes parcels
            // written under the old name unreadable.
            parcel$$1.writeString(doBType$$1 == null ? null : doBType$$1.name());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment.DoBType getParcel() {
        return doBType$$0;
    }

    /**
     * A known identity returns the instance already stored for it, but throws if that slot is only
     * reserved, meaning the object is still being built. A new identity reads the name, maps null
     * back to null, resolves the constant (Enum.valueOf throws for an unknown name) and records it
     * under that identity.
     */
    public static gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment.DoBType read(Parcel parcel$$2, IdentityCollection identityMap$$2) {
        int identity$$1 = parcel$$2.readInt();
        if (identityMap$$2.containsKey(identity$$1)) {
            if (identityMap$$2.isReserved(identity$$1)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (DateOfBirthFragment.DoBType) identityMap$$2.get(identity$$1);
        } else {
            String name$$1 = parcel$$2.readString();
            DateOfBirthFragment.DoBType doBType$$3 = name$$1 == null ? null : (DateOfBirthFragment.DoBType) Enum.valueOf(DateOfBirthFragment.DoBType.class, name$$1);
            identityMap$$2.put(identity$$1, doBType$$3);
            DateOfBirthFragment.DoBType doBType$$4 = doBType$$3;
            return doBType$$4;
        }
    }

    public static final Parcelable.Creator<gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment$DoBType$$Parcelable> CREATOR = new Creator<DateOfBirthFragment$DoBType$$Parcelable>() {
        public gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment$DoBType$$Parcelable createFromParcel(Parcel parcel$$3) {
            return new gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment$DoBType$$Parcelable(gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment$DoBType$$Parcelable.read(parcel$$3, new IdentityCollection()));
        }

        public gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment$DoBType$$Parcelable[] newArray(int size) {
            return new gr.bribenor.com.clickdelivery.ui.fragment.DateOfBirthFragment$DoBType$$Parcelable[size];
        }
    };
}
