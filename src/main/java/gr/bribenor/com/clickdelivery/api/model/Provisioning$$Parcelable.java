/*
 * Writes a Provisioning and its Reminder list to an Android Parcel and reads them back. After the
 * identity header it uses three encodings. Booleans go as the ints 1 or 0. The nullable timeout
 * goes as a presence marker followed by the long. The images map and the reminder list each go as
 * a count, or -1 for null, followed by their entries. Reminders go through
 * Provisioning$Reminder$$Parcelable with the same IdentityCollection.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.MapsUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for Provisioning, carried inside every parcelled response. write and
 * read handle the fields in the same order.
 */
public class Provisioning$$Parcelable
    implements Parcelable, ParcelWrapper<Provisioning>
{

    private Provisioning provisioning;

    public Provisioning$$Parcelable(Provisioning provisioning) {
        this.provisioning = provisioning;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(provisioning, parcel, flags, new IdentityCollection());
    }

    public static void write(Provisioning provisioning, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(provisioning);
        // -1 from getKey means this is the first time the object is seen in this pass; otherwise
        // only its identity is written.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(provisioning));
            parcel.writeString(provisioning.mId);
            parcel.writeInt(provisioning.mCancelOrderEnabled ? 1 : 0);
            if (provisioning.mCancelOrderTimeout == null) {
                // A null timeout writes -1 and nothing after it; otherwise 1 is written, then the
                // long. For example, a timeout of 300 writes 1 and then 300.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(provisioning.mCancelOrderTimeout);
            }
            parcel.writeInt(provisioning.mCreditCardEnabled ? 1 : 0);
            parcel.writeInt(provisioning.mPaypalEnabled ? 1 : 0);
            parcel.writeInt(provisioning.mFacebookEnabled ? 1 : 0);
            parcel.writeInt(provisioning.mGoogleEnabled ? 1 : 0);
            parcel.writeInt(provisioning.mJokerEnabled ? 1 : 0);
            // Written as a plain int; when the key is absent from the JSON it is 0 and parcels as
            // 0.
            parcel.writeInt(provisioning.mReviewDaysThreshold);
            if (provisioning.mImages == null) {
                // -1 stands for a null map and a count of 0 for an empty one; these read back as
                // null and as an empty HashMap.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(provisioning.mImages.size());
                for (java.util.Map.Entry<String, String> entry : provisioning.mImages.entrySet()) {
                    // Each entry goes key first, then value, so every entry is two strings.
                    parcel.writeString(entry.getKey());
                    parcel.writeString(entry.getValue());
                }
            }
            if (provisioning.mReminders == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(provisioning.mReminders.size());
                for (Provisioning.Reminder value : provisioning.mReminders) {
                    Provisioning$Reminder$$Parcelable.write(value, parcel, flags, identityMap);
                }
            }
        }
    }

    @Override
    public Provisioning getParcel() {
        return provisioning;
    }

    public static Provisioning read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Provisioning) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        Provisioning provisioning = new Provisioning();
        identityMap.put(reservation, provisioning);
        provisioning.mId = parcel.readString();
        provisioning.mCancelOrderEnabled = parcel.readInt() == 1;
        // The ternary reads the marker int first and only then the long. A null timeout therefore
        // consumes one int and a set one consumes an int and a long, matching write.
        provisioning.mCancelOrderTimeout = parcel.readInt() < 0 ? null : parcel.readLong();
        provisioning.mCreditCardEnabled = parcel.readInt() == 1;
        provisioning.mPaypalEnabled = parcel.readInt() == 1;
        provisioning.mFacebookEnabled = parcel.readInt() == 1;
        provisioning.mGoogleEnabled = parcel.readInt() == 1;
        provisioning.mJokerEnabled = parcel.readInt() == 1;
        provisioning.mReviewDaysThreshold = parcel.readInt();
        int imagesSize = parcel.readInt();
        if (imagesSize < 0) {
            provisioning.mImages = null;
        } else {
            // The map always comes back as a HashMap, whatever map type was written, so the
            // original entry order is not kept; MapsUtil picks the starting capacity from
            // imagesSize.
            java.util.Map<String, String> images = new java.util.HashMap<String, String>(MapsUtil.initialHashMapCapacity(imagesSize));
            for (int i = 0; i < imagesSize; i++) {
                // The key is read into a local before the value, so the two strings are taken in
                // the order they were written.
                String key = parcel.readString();
                images.put(key, parcel.readString());
            }
            provisioning.mImages = images;
        }
        int remindersSize = parcel.readInt();
        if (remindersSize < 0) {
            provisioning.mReminders = null;
        } else {
            java.util.List<Provisioning.Reminder> reminders = new java.util.ArrayList<Provisioning.Reminder>(remindersSize);
            for (int i = 0; i < remindersSize; i++) {
                // Uses the same IdentityCollection as the outer read, so a reminder written twice
                // resolves to one instance.
                reminders.add(Provisioning$Reminder$$Parcelable.read(parcel, identityMap));
            }
            provisioning.mReminders = reminders;
        }
        // Registered under the written identity once every field, reminders included, is filled
        // in.
        identityMap.put(identity, provisioning);
        return provisioning;
    }

    public static final Creator<Provisioning$$Parcelable> CREATOR = new Creator<Provisioning$$Parcelable>() {

        @Override
        public Provisioning$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new Provisioning$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Provisioning$$Parcelable[] newArray(int size) {
            return new Provisioning$$Parcelable[size];
        }
    };
}
