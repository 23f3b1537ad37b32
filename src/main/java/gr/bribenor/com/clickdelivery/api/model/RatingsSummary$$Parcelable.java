/*
 * Parcels a RatingsSummary as an identity int followed by four doubles and two ints. Write and
 * read use the same IdentityCollection logic as the other wrappers. A first sighting writes the
 * fields, a repeat writes only the key, and read returns the instance already built for a known
 * key. Every field is a primitive, so no null markers are written and each record after the key
 * always has the same length.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for RatingsSummary.
 */
public class RatingsSummary$$Parcelable
    implements Parcelable, ParcelWrapper<RatingsSummary>
{

    private RatingsSummary ratingsSummary;

    public RatingsSummary$$Parcelable(RatingsSummary ratingsSummary) {
        this.ratingsSummary = ratingsSummary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(ratingsSummary, parcel, flags, new IdentityCollection());
    }

    /**
     * The order is average, quality, delivery time, service, commented count, uncommented count,
     * and it must match read. Delivery time comes before service here, unlike the order of the
     * getters.
     */
    public static void write(RatingsSummary ratingsSummary, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(ratingsSummary);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(ratingsSummary));
            parcel.writeDouble(ratingsSummary.mAverage);
            parcel.writeDouble(ratingsSummary.mAverageQuality);
            parcel.writeDouble(ratingsSummary.mAverageDeliveryTime);
            parcel.writeDouble(ratingsSummary.mAverageService);
            parcel.writeInt(ratingsSummary.mRatingsComments);
            parcel.writeInt(ratingsSummary.mRatingsWithoutComments);
        }
    }

    @Override
    public RatingsSummary getParcel() {
        return ratingsSummary;
    }

    /**
     * Reads the key first. For a new key, the fields follow in the writer's order.
     */
    public static RatingsSummary read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (RatingsSummary) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        RatingsSummary ratingsSummary = new RatingsSummary();
        identityMap.put(reservation, ratingsSummary);
        // Swapping two of these reads would silently exchange the averages, since all four are
        // doubles and the parcel holds no names.
        ratingsSummary.mAverage = parcel.readDouble();
        ratingsSummary.mAverageQuality = parcel.readDouble();
        ratingsSummary.mAverageDeliveryTime = parcel.readDouble();
        ratingsSummary.mAverageService = parcel.readDouble();
        ratingsSummary.mRatingsComments = parcel.readInt();
        ratingsSummary.mRatingsWithoutComments = parcel.readInt();
        // Registers under the writer's key, so later key-only records return this same instance.
        identityMap.put(identity, ratingsSummary);
        return ratingsSummary;
    }

    public static final Creator<RatingsSummary$$Parcelable> CREATOR = new Creator<RatingsSummary$$Parcelable>() {

        @Override
        public RatingsSummary$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // Each unparcel begins with an empty identity map.
            return new RatingsSummary$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public RatingsSummary$$Parcelable[] newArray(int size) {
            return new RatingsSummary$$Parcelable[size];
        }
    };
}
