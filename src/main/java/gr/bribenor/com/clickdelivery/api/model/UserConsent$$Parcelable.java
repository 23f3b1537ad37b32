/*
 * Writes a UserConsent into an Android Parcel and reads it back, with its accepted flag, optional
 * timestamp and code. writeToParcel and the CREATOR begin a fresh IdentityCollection.
 * User$$Parcelable calls the static write and read with its own collection, so a consent repeated
 * within one user parcel is written once. Each record opens with an int identity, and the read
 * order must match the write order.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class UserConsent$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.UserConsent>
{

    public UserConsent$$Parcelable(gr.bribenor.com.clickdelivery.api.model.UserConsent userConsent$$0)
    {
        // Keeps the given consent unchanged; getParcel returns the same reference.
        this.userConsent$$0 = userConsent$$0;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(userConsent$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(gr.bribenor.com.clickdelivery.api.model.UserConsent userConsent, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // A value other than -1 means this consent was already written with this collection, so
        // only its identity goes out.
        int existing = identitycollection.getKey(userConsent);
        if(existing != -1)
        {
            parcel.writeInt(existing);
        } else
        {
            parcel.writeInt(identitycollection.put(userConsent));
            // The accepted flag is written as 1 or 0; read maps only 1 back to true.
            parcel.writeInt(userConsent.mIsAccepted ? 1 : 0);
            // A null timestamp writes just -1. A present one writes 1 then the long, so read knows
            // whether a long follows.
            if(userConsent.mTimestamp == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeLong(userConsent.mTimestamp.longValue());
            }
            parcel.writeString(userConsent.mCode);
        }
    }

    public gr.bribenor.com.clickdelivery.api.model.UserConsent getParcel()
    {
        return userConsent$$0;
    }

    public static gr.bribenor.com.clickdelivery.api.model.UserConsent read(Parcel parcel, IdentityCollection identitycollection)
    {
        // A known identity is a back-reference: the existing consent is returned, or an exception
        // is thrown if its slot is only reserved.
        int identity = parcel.readInt();
        if(identitycollection.containsKey(identity))
        {
            if(identitycollection.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (gr.bribenor.com.clickdelivery.api.model.UserConsent)identitycollection.get(identity);
        } else
        {
            // The empty consent takes a reserved slot before its fields are read, then is stored
            // under its stream identity.
            int reservation = identitycollection.reserve();
            gr.bribenor.com.clickdelivery.api.model.UserConsent userconsent = new gr.bribenor.com.clickdelivery.api.model.UserConsent();
            identitycollection.put(reservation, userconsent);
            userconsent.mIsAccepted = parcel.readInt() == 1;
            Long timestamp;
            // A negative marker leaves the timestamp null; otherwise the next long is read.
            if(parcel.readInt() < 0)
                timestamp = null;
            else
                timestamp = Long.valueOf(parcel.readLong());
            userconsent.mTimestamp = timestamp;
            userconsent.mCode = parcel.readString();
            identitycollection.put(identity, userconsent);
            return userconsent;
        }
    }

    /**
     * Each createFromParcel starts a new collection, so a standalone consent never resolves
     * identities from another parcel.
     */
    public static final android.os.Parcelable.Creator<gr.bribenor.com.clickdelivery.api.model.UserConsent$$Parcelable> CREATOR = new ParcelableCreator();
    private gr.bribenor.com.clickdelivery.api.model.UserConsent userConsent$$0;

    static class ParcelableCreator
        implements android.os.Parcelable.Creator<gr.bribenor.com.clickdelivery.api.model.UserConsent$$Parcelable>
    {

        public gr.bribenor.com.clickdelivery.api.model.UserConsent$$Parcelable createFromParcel(Parcel parcel)
        {
            return new gr.bribenor.com.clickdelivery.api.model.UserConsent$$Parcelable(gr.bribenor.com.clickdelivery.api.model.UserConsent$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public gr.bribenor.com.clickdelivery.api.model.UserConsent$$Parcelable[] newArray(int size)
        {
            return new gr.bribenor.com.clickdelivery.api.model.UserConsent$$Parcelable[size];
        }

        ParcelableCreator()
        {
        }
    }

}
