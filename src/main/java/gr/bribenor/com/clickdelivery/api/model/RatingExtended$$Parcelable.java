/*
 * Writes a RatingExtended to a Parcel and rebuilds it. The restaurant is nested through
 * RatingExtended$Restaurant$$Parcelable using the same IdentityCollection, so both share one key
 * space. Field order must stay identical in write and read, with the restaurant last in both. Keys
 * let a repeated object be written once and rebuilt as one shared instance. The CREATOR and
 * writeToParcel each start a new identity map for every parcel.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for RatingExtended.
 */
public class RatingExtended$$Parcelable
    implements Parcelable, ParcelWrapper<RatingExtended>
{

    private RatingExtended ratingExtended;

    public RatingExtended$$Parcelable(RatingExtended ratingExtended) {
        this.ratingExtended = ratingExtended;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(ratingExtended, parcel, flags, new IdentityCollection());
    }

    /**
     * Writes the identity key first. On a first sighting it registers the object and writes its
     * fields; otherwise the key alone stands for the earlier copy.
     */
    public static void write(RatingExtended ratingExtended, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(ratingExtended);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(ratingExtended));
            parcel.writeLong(ratingExtended.mOrderId);
            if (ratingExtended.mCreated == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeLong(ratingExtended.mCreated.getTime());
            }
            parcel.writeString(ratingExtended.mComment);
            parcel.writeInt(ratingExtended.mQuality);
            parcel.writeInt(ratingExtended.mService);
            parcel.writeInt(ratingExtended.mDeliveryTime);
            parcel.writeInt(ratingExtended.mOverall);
            parcel.writeDouble(ratingExtended.mOverallDecimal);
            // The editable flag is a primitive here, so it is a single int with no null marker,
            // unlike the three-state Boolean in Rating.
            parcel.writeInt(ratingExtended.mEditable ? 1 : 0);
            // Passes the same identityMap down. A restaurant shared by two ratings in a larger
            // graph is therefore written once, and its second occurrence becomes just its key.
            RatingExtended$Restaurant$$Parcelable.write(ratingExtended.mRestaurant, parcel, flags, identityMap);
        }
    }

    @Override
    public RatingExtended getParcel() {
        return ratingExtended;
    }

    /**
     * Mirrors write: the identity comes first, then the fields in the same order, then the nested
     * restaurant.
     */
    public static RatingExtended read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (RatingExtended) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        RatingExtended ratingExtended = new RatingExtended();
        identityMap.put(reservation, ratingExtended);
        ratingExtended.mOrderId = parcel.readLong();
        // The flag int is read before the long. A negative flag means no long follows.
        ratingExtended.mCreated = parcel.readInt() < 0 ? null : new java.util.Date(parcel.readLong());
        ratingExtended.mComment = parcel.readString();
        ratingExtended.mQuality = parcel.readInt();
        ratingExtended.mService = parcel.readInt();
        ratingExtended.mDeliveryTime = parcel.readInt();
        ratingExtended.mOverall = parcel.readInt();
        ratingExtended.mOverallDecimal = parcel.readDouble();
        // Any value other than 1 reads as false.
        ratingExtended.mEditable = parcel.readInt() == 1;
        // Consumes the restaurant's whole record, including its own identity int, from the current
        // position in the parcel.
        ratingExtended.mRestaurant = RatingExtended$Restaurant$$Parcelable.read(parcel, identityMap);
        // Registers under the writer's key, so later references in the same parcel resolve to this
        // instance.
        identityMap.put(identity, ratingExtended);
        return ratingExtended;
    }

    public static final Creator<RatingExtended$$Parcelable> CREATOR = new Creator<RatingExtended$$Parcelable>() {

        @Override
        public RatingExtended$$Parcelable createFromParcel(android.os.Parcel parcel) {
            return new RatingExtended$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public RatingExtended$$Parcelable[] newArray(int size) {
            return new RatingExtended$$Parcelable[size];
        }
    };
}
