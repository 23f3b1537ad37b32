/*
 * Turns an Offer into an Android Parcel and back. Each offer is written as its identity, then id,
 * title, description, tag, logo, price and the tier list, and read in that same order. The
 * collection keys every object written in one pass, so an offer or tier met twice is sent once and
 * comes back as a single instance.
 */
package gr.bribenor.com.clickdelivery.api.model;

import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

/**
 * Android Parcelable wrapper for Offer. The tiers go through OfferTier$$Parcelable with the same
 * IdentityCollection.
 */
public class Offer$$Parcelable
    implements Parcelable, ParcelWrapper<Offer>
{

    private Offer offer;

    public Offer$$Parcelable(Offer offer) {
        this.offer = offer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel parcel, int flags) {
        write(offer, parcel, flags, new IdentityCollection());
    }

    public static void write(Offer offer, android.os.Parcel parcel, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(offer);
        // A value other than -1 means this offer was already written in this pass, so only its
        // identity is sent.
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            parcel.writeInt(identityMap.put(offer));
            parcel.writeLong(offer.mId);
            parcel.writeString(offer.mTitle);
            parcel.writeString(offer.mDescription);
            parcel.writeString(offer.mTag);
            parcel.writeString(offer.mLogo);
            parcel.writeDouble(offer.mPrice);
            if (offer.mTiers == null) {
                // -1 stands for a null tier list; an empty list writes 0 and reads back as an
                // empty list, not null.
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(offer.mTiers.size());
                for (OfferTier value : offer.mTiers) {
                    OfferTier$$Parcelable.write(value, parcel, flags, identityMap);
                }
            }
        }
    }

    @Override
    public Offer getParcel() {
        return offer;
    }

    public static Offer read(android.os.Parcel parcel, IdentityCollection identityMap) {
        int identity = parcel.readInt();
        if (identityMap.containsKey(identity)) {
            // A reserved identity means something read while this offer is still under
            // construction refers back to it, so the read fails with ParcelerRuntimeException.
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (Offer) identityMap.get(identity);
        }
        // Created and registered before its fields are read, so a nested reference back to it
        // resolves to this instance.
        int reservation = identityMap.reserve();
        Offer offer = new Offer();
        identityMap.put(reservation, offer);
        offer.mId = parcel.readLong();
        offer.mTitle = parcel.readString();
        offer.mDescription = parcel.readString();
        offer.mTag = parcel.readString();
        offer.mLogo = parcel.readString();
        offer.mPrice = parcel.readDouble();
        int tiersSize = parcel.readInt();
        if (tiersSize < 0) {
            offer.mTiers = null;
        } else {
            // Sized from the written count, so the list does not grow while the tiers are added.
            java.util.List<OfferTier> tiers = new java.util.ArrayList<OfferTier>(tiersSize);
            for (int i = 0; i < tiersSize; i++) {
                // Each tier is read against the same collection, so a tier that refers back to an
                // object already registered gets that very instance.
                tiers.add(OfferTier$$Parcelable.read(parcel, identityMap));
            }
            offer.mTiers = tiers;
        }
        // Registered under the writer's identity after the tiers, so later repeats of this offer
        // in the parcel map to it.
        identityMap.put(identity, offer);
        return offer;
    }

    public static final Creator<Offer$$Parcelable> CREATOR = new Creator<Offer$$Parcelable>() {

        @Override
        public Offer$$Parcelable createFromParcel(android.os.Parcel parcel) {
            // A new IdentityCollection for each top-level read keeps identities from one parcel
            // out of another.
            return new Offer$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public Offer$$Parcelable[] newArray(int size) {
            return new Offer$$Parcelable[size];
        }
    };
}
