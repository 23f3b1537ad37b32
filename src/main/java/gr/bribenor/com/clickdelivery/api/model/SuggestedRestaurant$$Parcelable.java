/*
 * Serializes a SuggestedRestaurant into an Android Parcel and back, field by field. writeToParcel
 * and the CREATOR open a new IdentityCollection and route through the static write and read, which
 * other wrappers can call with a shared collection. An int identity leads each record, and a
 * repeat of an already written object is reduced to that int. Values are written in a fixed order
 * that differs from the model's field declaration order, and read must follow the write order.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class SuggestedRestaurant$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.SuggestedRestaurant>
{

    public SuggestedRestaurant$$Parcelable(gr.bribenor.com.clickdelivery.api.model.SuggestedRestaurant suggestedRestaurant$$0)
    {
        // Wraps the given restaurant without copying it; getParcel returns the same reference.
        this.suggestedRestaurant$$0 = suggestedRestaurant$$0;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(suggestedRestaurant$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(gr.bribenor.com.clickdelivery.api.model.SuggestedRestaurant suggestedRestaurant, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // -1 marks a restaurant not yet written with this collection. A known one is emitted as
        // its identity only, and no fields follow.
        int existing = identitycollection.getKey(suggestedRestaurant);
        if(existing != -1)
        {
            parcel.writeInt(existing);
        } else
        {
            // Layout after the identity: double minimum order, int ratings count, int delivery
            // time, double average rating, long id, name string, logo string.
            parcel.writeInt(identitycollection.put(suggestedRestaurant));
            parcel.writeDouble(suggestedRestaurant.mMinimumOrder);
            parcel.writeInt(suggestedRestaurant.mSubmittedRatings);
            parcel.writeInt(suggestedRestaurant.mDeliveryTime);
            parcel.writeDouble(suggestedRestaurant.mAverageRating);
            parcel.writeLong(suggestedRestaurant.mId);
            parcel.writeString(suggestedRestaurant.mName);
            parcel.writeString(suggestedRestaurant.mLogo);
        }
    }

    public gr.bribenor.com.clickdelivery.api.model.SuggestedRestaurant getParcel()
    {
        return suggestedRestaurant$$0;
    }

    public static gr.bribenor.com.clickdelivery.api.model.SuggestedRestaurant read(Parcel parcel, IdentityCollection identitycollection)
    {
        // A repeated identity is a back-reference: the cached instance is returned, or
        // ParcelerRuntimeException is thrown if its slot is only reserved.
        int identity = parcel.readInt();
        if(identitycollection.containsKey(identity))
        {
            if(identitycollection.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (gr.bribenor.com.clickdelivery.api.model.SuggestedRestaurant)identitycollection.get(identity);
        } else
        {
            // Reserving and storing the empty object first lets nested references resolve during
            // reading; the final put binds it to the stream identity.
            int reservation = identitycollection.reserve();
            gr.bribenor.com.clickdelivery.api.model.SuggestedRestaurant suggestedrestaurant = new gr.bribenor.com.clickdelivery.api.model.SuggestedRestaurant();
            identitycollection.put(reservation, suggestedrestaurant);
            // The reads mirror the write sequence exactly. Swapping the two int reads would raise
            // no error but would silently exchange the ratings count and the delivery time.
            suggestedrestaurant.mMinimumOrder = parcel.readDouble();
            suggestedrestaurant.mSubmittedRatings = parcel.readInt();
            suggestedrestaurant.mDeliveryTime = parcel.readInt();
            suggestedrestaurant.mAverageRating = parcel.readDouble();
            suggestedrestaurant.mId = parcel.readLong();
            suggestedrestaurant.mName = parcel.readString();
            suggestedrestaurant.mLogo = parcel.readString();
            identitycollection.put(identity, suggestedrestaurant);
            return suggestedrestaurant;
        }
    }

    /**
     * Each createFromParcel uses a fresh IdentityCollection, so back-references resolve only
     * within the same parcel.
     */
    public static final android.os.Parcelable.Creator<gr.bribenor.com.clickdelivery.api.model.SuggestedRestaurant$$Parcelable> CREATOR = new ParcelableCreator();
    private gr.bribenor.com.clickdelivery.api.model.SuggestedRestaurant suggestedRestaurant$$0;

    static class ParcelableCreator
        implements android.os.Parcelable.Creator<gr.bribenor.com.clickdelivery.api.model.SuggestedRestaurant$$Parcelable>
    {

        public gr.bribenor.com.clickdelivery.api.model.SuggestedRestaurant$$Parcelable createFromParcel(Parcel parcel)
        {
            return new gr.bribenor.com.clickdelivery.api.model.SuggestedRestaurant$$Parcelable(gr.bribenor.com.clickdelivery.api.model.SuggestedRestaurant$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public gr.bribenor.com.clickdelivery.api.model.SuggestedRestaurant$$Parcelable[] newArray(int size)
        {
            return new gr.bribenor.com.clickdelivery.api.model.SuggestedRestaurant$$Parcelable[size];
        }

        ParcelableCreator()
        {
        }
    }

}
