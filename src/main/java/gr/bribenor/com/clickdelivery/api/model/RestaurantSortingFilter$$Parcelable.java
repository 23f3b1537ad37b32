/*
 * Writes a RestaurantSortingFilter to an Android Parcel and rebuilds it, carrying its key, sort
 * direction and name. writeToParcel and the CREATOR begin a new IdentityCollection and delegate to
 * the static write and read, which other wrappers may call with a shared one. Each record starts
 * with an int identity, and a filter already written in the same collection is emitted as that int
 * alone. The three values must be read back in the order they were written.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class RestaurantSortingFilter$$Parcelable
    implements Parcelable, ParcelWrapper<gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter>
{

    public RestaurantSortingFilter$$Parcelable(gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter restaurantSortingFilter$$0)
    {
        // Keeps the filter reference unchanged; getParcel returns this same object.
        this.restaurantSortingFilter$$0 = restaurantSortingFilter$$0;
    }

    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        write(restaurantSortingFilter$$0, parcel, flags, new IdentityCollection());
    }

    public static void write(gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter restaurantSortingFilter, Parcel parcel, int flags, IdentityCollection identitycollection)
    {
        // -1 means this filter is new to the collection. Any other value is its earlier identity,
        // written alone as a back-reference.
        int existing = identitycollection.getKey(restaurantSortingFilter);
        if(existing != -1)
        {
            parcel.writeInt(existing);
        } else
        {
            // The identity comes first so read can tell new records from back-references; then key
            // string, direction int, name string.
            parcel.writeInt(identitycollection.put(restaurantSortingFilter));
            parcel.writeString(restaurantSortingFilter.mKey);
            // The boolean goes out as an int, 1 for true and 0 for false. read treats only 1 as
            // true, so true → 1 → true and any other int becomes false.
            parcel.writeInt(restaurantSortingFilter.mAscending ? 1 : 0);
            parcel.writeString(restaurantSortingFilter.mName);
        }
    }

    public gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter getParcel()
    {
        return restaurantSortingFilter$$0;
    }

    public static gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter read(Parcel parcel, IdentityCollection identitycollection)
    {
        // A known identity carries no fields after it; the already rebuilt filter is returned, or
        // an exception is thrown if that slot is still only reserved.
        int identity = parcel.readInt();
        if(identitycollection.containsKey(identity))
        {
            if(identitycollection.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            else
                return (gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter)identitycollection.get(identity);
        } else
        {
            // The object is placed in a reserved slot before its fields are read, then stored
            // under its stream identity so later back-references find it.
            int reservation = identitycollection.reserve();
            gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter restaurantsortingfilter = new gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter();
            identitycollection.put(reservation, restaurantsortingfilter);
            restaurantsortingfilter.mKey = parcel.readString();
            // This must stay between the two readString calls to match the write order; moving it
            // would shift every later value.
            restaurantsortingfilter.mAscending = parcel.readInt() == 1;
            restaurantsortingfilter.mName = parcel.readString();
            identitycollection.put(identity, restaurantsortingfilter);
            return restaurantsortingfilter;
        }
    }

    /**
     * Each rebuilt wrapper gets its own IdentityCollection, so identities are meaningful only
     * within one parcel.
     */
    public static final android.os.Parcelable.Creator<gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter$$Parcelable> CREATOR = new ParcelableCreator();
    private gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter restaurantSortingFilter$$0;

    static class ParcelableCreator
        implements android.os.Parcelable.Creator<gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter$$Parcelable>
    {

        public gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter$$Parcelable createFromParcel(Parcel parcel)
        {
            return new gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter$$Parcelable(gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter$$Parcelable[] newArray(int size)
        {
            return new gr.bribenor.com.clickdelivery.api.model.RestaurantSortingFilter$$Parcelable[size];
        }

        ParcelableCreator()
        {
        }
    }

}
