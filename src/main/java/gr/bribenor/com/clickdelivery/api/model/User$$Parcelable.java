/*
 * Serializes a User, including its nested consent list, into an Android Parcel and rebuilds it.
 * writeToParcel and the CREATOR each start a fresh IdentityCollection. The static write and read
 * pass that same collection down to UserConsent$$Parcelable, so a consent object referenced twice
 * is written once. Nullable boxed fields are prefixed with a presence int, and the list with its
 * size or -1. read must consume every value in the exact sequence write produces it.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class User$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.User>
{

    public User$$Parcelable(gr.bribenor.com.clickdelivery.api.model.User user$$0)
    {
        // Holds the given user as is; getParcel returns this same reference.
        this.user$$0 = user$$0;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(user$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(gr.bribenor.com.clickdelivery.api.model.User user, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // -1 means the user is new to this collection. Otherwise only the earlier identity is
        // written, and read returns the already rebuilt user.
        int existing = identitycollection.getKey(user);
        if(existing != -1)
        {
            parcel.writeInt(existing);
        } else
        {
            // The identity leads, then six strings: email, date of birth, last name, cellphone,
            // session id and vocative first name.
            parcel.writeInt(identitycollection.put(user));
            parcel.writeString(user.mEmail);
            parcel.writeString(user.mDateOfBirth);
            parcel.writeString(user.mLastName);
            parcel.writeString(user.mCellphone);
            parcel.writeString(user.mSessionId);
            parcel.writeString(user.mFirstNameVocative);
            // Nullable Boolean encoding: null writes just -1; a value writes 1 and then 1 or 0.
            // For example, TRUE becomes 1,1 and null becomes -1, one int shorter.
            if(user.hasBanDeletion == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(user.hasBanDeletion.booleanValue() ? 1 : 0);
            }
            if(user.mVerified == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(user.mVerified.booleanValue() ? 1 : 0);
            }
            // The size doubles as the presence marker. null writes -1 with no elements, while an
            // empty list writes 0, so read can tell null from empty.
            if(user.mConsents == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(user.mConsents.size());
                java.util.Iterator<gr.bribenor.com.clickdelivery.api.model.UserConsent> iterator = user.mConsents.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    gr.bribenor.com.clickdelivery.api.model.UserConsent userconsent = iterator.next();
                    // The shared collection means a consent already written anywhere in this
                    // parcel is emitted as its identity only.
                    gr.bribenor.com.clickdelivery.api.model.UserConsent$$Parcelable.write(userconsent, parcel, flags, identitycollection);
                } while(true);
            }
            // mId uses the same -1 or 1-then-value marker so a null id comes back as null, not 0.
            if(user.mId == null)
            {
                parcel.writeInt(-1);
            } else
            {
                parcel.writeInt(1);
                parcel.writeInt(user.mId.intValue());
            }
            // Username and first name close the record, after the nullable fields and the consent
            // list.
            parcel.writeString(user.mUserName);
            parcel.writeString(user.mFirstName);
        }
    }

    public gr.bribenor.com.clickdelivery.api.model.User getParcel()
    {
        return user$$0;
    }

    public static gr.bribenor.com.clickdelivery.api.model.User read(Parcel parcel, IdentityCollection identitycollection)
    {
        // A known identity has no fields after it; the existing user is returned, or
        // ParcelerRuntimeException is thrown while its slot is only reserved.
        int identity = parcel.readInt();
        if(identitycollection.containsKey(identity))
        {
            if(identitycollection.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (gr.bribenor.com.clickdelivery.api.model.User)identitycollection.get(identity);
        } else
        {
            // The empty user is stored under a reserved slot before its fields and consents are
            // read, then re-stored under its stream identity at the end.
            int reservation = identitycollection.reserve();
            gr.bribenor.com.clickdelivery.api.model.User user = new gr.bribenor.com.clickdelivery.api.model.User();
            identitycollection.put(reservation, user);
            user.mEmail = parcel.readString();
            user.mDateOfBirth = parcel.readString();
            user.mLastName = parcel.readString();
            user.mCellphone = parcel.readString();
            user.mSessionId = parcel.readString();
            user.mFirstNameVocative = parcel.readString();
            // Any negative marker means null; otherwise the next int holds the value, and only 1
            // reads as true.
            int banDeletionMarker = parcel.readInt();
            java.lang.Boolean banDeletion;
            java.lang.Boolean verified;
            ArrayList<gr.bribenor.com.clickdelivery.api.model.UserConsent> consents;
            int consentCount;
            if(banDeletionMarker < 0)
                banDeletion = null;
            else
                banDeletion = Boolean.valueOf(parcel.readInt() == 1);
            user.hasBanDeletion = banDeletion;
            // The verified marker is read inline and the value only when the marker is
            // non-negative, matching the write side's -1 or 1,value.
            if(parcel.readInt() < 0)
                verified = null;
            else
                verified = Boolean.valueOf(parcel.readInt() == 1);
            user.mVerified = verified;
            // A negative count yields a null list. A count of 0 yields an empty ArrayList, and n
            // reads n consent records through the shared collection.
            consentCount = parcel.readInt();
            if(consentCount < 0)
            {
                consents = null;
            } else
            {
                consents = new ArrayList<>(consentCount);
                for(int index = 0; index < consentCount; index++)
                    consents.add(gr.bribenor.com.clickdelivery.api.model.UserConsent$$Parcelable.read(parcel, identitycollection));

            }
            user.mConsents = consents;
            Integer id;
            // Same marker pattern as the Booleans; a non-negative marker is followed by the int
            // id.
            if(parcel.readInt() < 0)
                id = null;
            else
                id = Integer.valueOf(parcel.readInt());
            user.mId = id;
            user.mUserName = parcel.readString();
            user.mFirstName = parcel.readString();
            // After this put, later back-references to this identity in the same parcel return
            // this user.
            identitycollection.put(identity, user);
            return user;
        }
    }

    /**
     * Every createFromParcel begins with a new IdentityCollection, so identities and shared
     * consents are resolved only within one parcel.
     */
    public static final android.os.Parcelable.Creator<gr.bribenor.com.clickdelivery.api.model.User$$Parcelable> CREATOR = new ParcelableCreator();
    private gr.bribenor.com.clickdelivery.api.model.User user$$0;

    static class ParcelableCreator
        implements android.os.Parcelable.Creator<gr.bribenor.com.clickdelivery.api.model.User$$Parcelable>
    {

        public gr.bribenor.com.clickdelivery.api.model.User$$Parcelable createFromParcel(Parcel parcel)
        {
            return new gr.bribenor.com.clickdelivery.api.model.User$$Parcelable(gr.bribenor.com.clickdelivery.api.model.User$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public gr.bribenor.com.clickdelivery.api.model.User$$Parcelable[] newArray(int size)
        {
            return new gr.bribenor.com.clickdelivery.api.model.User$$Parcelable[size];
        }

        ParcelableCreator()
        {
        }
    }

}
