/*
 * Writes a Provisioning.Reminder as an identity int followed by five strings (tag, title,
 * subtitle, logo and items title) and reads them back in that order. Provisioning$$Parcelable
 * calls write and read with its own IdentityCollection for each reminder in its list. When a
 * reminder is parcelled alone, writeToParcel and CREATOR use a fresh collection.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for Provisioning.Reminder.
 */
public class Provisioning$Reminder$$Parcelable
    implements Parcelable, ParcelWrapper<Provisioning.Reminder>
{

    private Provisioning.Reminder reminder;

    public Provisioning$Reminder$$Parcelable(Provisioning.Reminder reminder) {
        this.reminder = reminder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(reminder, parcel, flags, new IdentityCollection());
    }

    public static void write(Provisioning.Reminder reminder, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(reminder);
        // A reminder already in this collection, such as the same object listed twice, is sent as
        // its identity only.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(reminder));
            // All five fields are strings and may be null; writeString and readString carry null
            // through.
            parcel.writeString(reminder.mTag);
            parcel.writeString(reminder.mTitle);
            parcel.writeString(reminder.mSubtitle);
            parcel.writeString(reminder.mLogo);
            parcel.writeString(reminder.mItemsTitle);
        }
    }

    @Override
    public Provisioning.Reminder getParcel() {
        return reminder;
    }

    public static Provisioning.Reminder read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved identity means the reminder is referenced while it is still being built,
            // so the read aborts.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Provisioning.Reminder) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        Provisioning.Reminder reminder = new Provisioning.Reminder();
        identityMap.put(reservation, reminder);
        reminder.mTag = parcel.readString();
        reminder.mTitle = parcel.readString();
        reminder.mSubtitle = parcel.readString();
        reminder.mLogo = parcel.readString();
        reminder.mItemsTitle = parcel.readString();
        // Stored under the identity taken from the parcel, so a later repeat returns this same
        // object.
        identityMap.put(identity, reminder);
        return reminder;
    }

    public static final Creator<Provisioning$Reminder$$Parcelable> CREATOR = new Creator<Provisioning$Reminder$$Parcelable>() {

        @Override
        public Provisioning$Reminder$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // A fresh collection, because identities only have meaning within one parcel.
            return new Provisioning$Reminder$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Provisioning$Reminder$$Parcelable[] newArray(int size) {
            return new Provisioning$Reminder$$Parcelable[size];
        }
    };
}
