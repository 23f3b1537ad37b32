/*
 * Lets a RestaurantOffer travel inside an Android Parcel by writing and reading its five fields
 * directly. writeToParcel and the CREATOR each start a fresh IdentityCollection and pass it to the
 * static write or read, which other wrappers can also call with a shared collection. Every record
 * opens with an int identity. An object already seen in the same collection is written as that int
 * alone, so shared references come back as one instance. read must consume values in exactly the
 * order write emits them.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RestaurantOffer$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.RestaurantOffer>
{

    /**
     * Stores the given offer as is; getParcel hands back this same reference.
     */
    public RestaurantOffer$$Parcelable(gr.bribenor.com.clickdelivery.api.model.RestaurantOffer restaurantOffer$$0)
    {
        this.restaurantOffer$$0 = restaurantOffer$$0;
    }

    public int describeContents()
    {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(restaurantOffer$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(gr.bribenor.com.clickdelivery.api.model.RestaurantOffer restaurantOffer, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // getKey yields -1 when this object has not yet gone through this collection. Otherwise
        // only its identity int is written, and read resolves it to the instance it already
        // rebuilt.
        int existing = identitycollection.getKey(restaurantOffer);
        if(existing != -1)
        {
            parcel.writeInt(existing);
        } else
        {
            // put registers the object and returns its new identity, which must precede the fields
            // so read can key the rebuilt object by it. Layout: identity, long id, then the title,
            // logo, description and tag strings; writeString also carries null strings.
            parcel.writeInt(identitycollection.put(restaurantOffer));
            parcel.writeLong(restaurantOffer.mId);
            parcel.writeString(restaurantOffer.mTitle);
            parcel.writeString(restaurantOffer.mLogo);
            parcel.writeString(restaurantOffer.mDescription);
            parcel.writeString(restaurantOffer.mTag);
        }
    }

    public gr.bribenor.com.clickdelivery.api.model.RestaurantOffer getParcel()
    {
        return restaurantOffer$$0;
    }

    public static gr.bribenor.com.clickdelivery.api.model.RestaurantOffer read(Parcel parcel, IdentityCollection identitycollection)
    {
        // A known identity is a back-reference with no fields after it, so the earlier instance is
        // returned rather than reading further.
        int identity = parcel.readInt();
        if(identitycollection.containsKey(identity))
        {
            // A reserved identity belongs to an object still being built, so deserialization stops
            // with ParcelerRuntimeException.
            if(identitycollection.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (gr.bribenor.com.clickdelivery.api.model.RestaurantOffer)identitycollection.get(identity);
        } else
        {
            // The empty object is stored under a reserved slot before its fields are read. The
            // final put under the stream identity lets later back-references in the same parcel
            // resolve to it.
            int reservation = identitycollection.reserve();
            gr.bribenor.com.clickdelivery.api.model.RestaurantOffer restaurantoffer = new gr.bribenor.com.clickdelivery.api.model.RestaurantOffer();
            identitycollection.put(reservation, restaurantoffer);
            restaurantoffer.mId = parcel.readLong();
            restaurantoffer.mTitle = parcel.readString();
            restaurantoffer.mLogo = parcel.readString();
            restaurantoffer.mDescription = parcel.readString();
            restaurantoffer.mTag = parcel.readString();
            identitycollection.put(identity, restaurantoffer);
            return restaurantoffer;
        }
    }

    /**
     * The platform uses this to rebuild wrappers. Each createFromParcel starts a new collection,
     * so identities never carry over between parcels.
     */
    public static final android.os.Parcelable.Creator<gr.bribenor.com.clickdelivery.api.model.RestaurantOffer$$Parcelable> CREATOR = new ParcelableCreator();
    private gr.bribenor.com.clickdelivery.api.model.RestaurantOffer restaurantOffer$$0;

    static class ParcelableCreator
        implements android.os.Parcelable.Creator<gr.bribenor.com.clickdelivery.api.model.RestaurantOffer$$Parcelable>
    {

        public gr.bribenor.com.clickdelivery.api.model.RestaurantOffer$$Parcelable createFromParcel(Parcel parcel)
        {
            return new gr.bribenor.com.clickdelivery.api.model.RestaurantOffer$$Parcelable(gr.bribenor.com.clickdelivery.api.model.RestaurantOffer$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public gr.bribenor.com.clickdelivery.api.model.RestaurantOffer$$Parcelable[] newArray(int size)
        {
            return new gr.bribenor.com.clickdelivery.api.model.RestaurantOffer$$Parcelable[size];
        }

        ParcelableCreator()
        {
        }
    }

}
